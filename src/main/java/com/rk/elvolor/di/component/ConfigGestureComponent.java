/*
 * Injects a ConfigGestureContainer using only one value, the result of
 * CoreComponent.getSettingsStore(). The builder collects the CoreComponent, and build() checks it
 * and constructs the component. Initialize wraps the getter in an uncached provider and passes it
 * to ConfigGestureContainerInjector.create. Inject then delegates each container to that
 * MembersInjector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.util.AppConfig;
import com.elvolor.view.ConfigGestureContainer;
import com.elvolor.view.ConfigGestureContainerInjector;

/**
 * <p>
 *     Injects members into {@link ConfigGestureContainer}
 * </p>
 */
public final class ConfigGestureComponent implements ConfigGestureInjector {
  private Provider<AppConfig> helperProvider;

  private MembersInjector<ConfigGestureContainer> gestureInjector;

  private ConfigGestureComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AppConfig get() {
            return provide();
          }

          public AppConfig provide() {
            // Each get() goes back to the CoreComponent; a null result fails with
            // NullPointerException rather than being returned.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created after helperProvider is assigned, since create receives the provider reference held
    // at this moment.
    this.gestureInjector = ConfigGestureContainerInjector.create(helperProvider);
  }

  @Override
  public void inject(ConfigGestureContainer container) {
    gestureInjector.injectMembers(container);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ConfigGestureInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ConfigGestureComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      // Rejects null right away, so build() can only fail when this setter was skipped.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
