/*
 * Supplies the injected members of a ConfigCustomAppearanceContainer from a CoreComponent. The
 * builder must receive a CoreComponent before build(), and the private constructor runs initialize
 * once. Initialize turns getSettingsStore(), getSettingsHolder() and getAnalyticsEvents() into
 * three uncached providers that feed ConfigCustomAppearanceContainerInjector.create. Each later
 * inject call reuses the resulting MembersInjector, which is the only state the component keeps
 * besides those providers.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.elvolor.view.ConfigCustomAppearanceContainer;
import com.elvolor.view.ConfigCustomAppearanceContainerInjector;

/**
 * <p>
 *     Injects members into {@link ConfigCustomAppearanceContainer}
 * </p>
 */
public final class ConfigCustomAppearanceComponent implements ConfigCustomAppearanceInjector {
  private Provider<AppConfig> helperProvider;

  private Provider<SettingsHolder> repositoryProvider;

  private Provider<AnalyticsEvents> utilityProvider;

  private MembersInjector<ConfigCustomAppearanceContainer> appearanceInjector;

  private ConfigCustomAppearanceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Field initializers run when the anonymous factory is constructed inside initialize, by
          // which point build() has already verified the CoreComponent is non-null.
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AppConfig get() {
            return provide();
          }

          public AppConfig provide() {
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.repositoryProvider =
        new Factory<SettingsHolder>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public SettingsHolder get() {
            return provide();
          }

          public SettingsHolder provide() {
            // Every get() calls getSettingsHolder() afresh; nothing is remembered between calls,
            // and a null result raises NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.utilityProvider =
        new Factory<AnalyticsEvents>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return provide();
          }

          public AnalyticsEvents provide() {
            return Preconditions.checkNotNull(
                coreComponent.getAnalyticsEvents(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The providers are passed in the order AppConfig, SettingsHolder, AnalyticsEvents and must
    // already be assigned, since create takes the references held in these fields right now.
    this.appearanceInjector =
        ConfigCustomAppearanceContainerInjector.create(helperProvider, repositoryProvider, utilityProvider);
  }

  @Override
  public void inject(ConfigCustomAppearanceContainer container) {
    appearanceInjector.injectMembers(container);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ConfigCustomAppearanceInjector build() {
      if (appComponent == null) {
        // Reached when setAppComponent was never called; no component is created in that case.
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ConfigCustomAppearanceComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
