/*
 * Wires a ConfigLayoutPanelContainer to the AppConfig returned by
 * CoreComponent.getSettingsStore(). build() requires a Builder holding the CoreComponent and runs
 * the private constructor. Initialize builds one provider around that getter and hands it to
 * ConfigLayoutPanelContainerInjector.create. Inject forwards every container to the single
 * resulting MembersInjector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.util.AppConfig;
import com.elvolor.view.ConfigLayoutPanelContainer;
import com.elvolor.view.ConfigLayoutPanelContainerInjector;

/**
 * <p>
 *     Injects members into {@link ConfigLayoutPanelContainer}
 * </p>
 */
public final class ConfigLayoutPanelComponent implements ConfigLayoutPanelInjector {
  private Provider<AppConfig> helperProvider;

  private MembersInjector<ConfigLayoutPanelContainer> layoutPanelInjector;

  private ConfigLayoutPanelComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Copied from the builder while initialize runs, so this component keeps using that
          // CoreComponent even if the builder is changed later.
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

    this.layoutPanelInjector = ConfigLayoutPanelContainerInjector.create(helperProvider);
  }

  @Override
  public void inject(ConfigLayoutPanelContainer container) {
    // Every call reuses the MembersInjector built once in initialize.
    layoutPanelInjector.injectMembers(container);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ConfigLayoutPanelInjector build() {
      if (appComponent == null) {
        // Thrown by build() when no CoreComponent was set; the message carries CoreComponent's
        // canonical class name.
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ConfigLayoutPanelComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
