/*
 * Fills the members of a ConfigContentContainer with three values fetched on demand from a
 * CoreComponent. Builder.setAppComponent stores the CoreComponent, and build() refuses to proceed
 * without it before calling the constructor. The constructor's initialize step wraps
 * getSettingsStore(), getSettingsHolder() and getAnalyticsEvents() in providers and passes them to
 * ConfigContentContainerInjector.create. After construction, inject hands each container to that
 * single MembersInjector. None of the providers caches its value, so every get() asks the
 * CoreComponent again.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.elvolor.view.ConfigContentContainer;
import com.elvolor.view.ConfigContentContainerInjector;

/**
 * <p>
 *     Injects members into {@link ConfigContentContainer}
 * </p>
 */
public final class ConfigContentContainerComponent implements ConfigContentInjector {
  private Provider<AppConfig> helperProvider;

  private Provider<SettingsHolder> repositoryProvider;

  private Provider<AnalyticsEvents> utilityProvider;

  private MembersInjector<ConfigContentContainer> containerInjector;

  private ConfigContentContainerComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; the constructor is private and
    // build() always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Captured when initialize creates this factory, so a later setAppComponent on the same
          // builder does not change an already built component.
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AppConfig get() {
            return provide();
          }

          public AppConfig provide() {
            // A null from getSettingsStore() makes get() throw NullPointerException with this
            // message instead of returning null.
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

    // Must come after the three provider fields are assigned, because create receives their
    // current values and would otherwise get nulls.
    this.containerInjector =
        ConfigContentContainerInjector.create(helperProvider, repositoryProvider, utilityProvider);
  }

  @Override
  public void inject(ConfigContentContainer container) {
    containerInjector.injectMembers(container);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ConfigContentInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ConfigContentContainerComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
