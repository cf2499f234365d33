/*
 * Injects an ElvoLorView from two sources, a FeatureSupportModule and a CoreComponent, and the
 * builder needs both before build(). Initialize wraps the module's FeatureSupport factory in
 * DoubleCheck, so that value is created at most once per component and then reused. The AppConfig
 * provider, by contrast, calls getSettingsStore() on the CoreComponent each time it is asked. Both
 * providers go to ElvoLorView_MembersInjector.create, and inject delegates every view to that
 * injector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.di2.FeatureSupportModule;
import com.rk.elvolor.di2.FeatureSupportModule_ProvideFeatureSupportFactory;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.FeatureSupport;
import com.elvolor.view.ElvoLorView;
import com.elvolor.view.ElvoLorView_MembersInjector;

/**
 * <p>
 *     Injects members into {@link ElvoLorView}
 * </p>
 */
public final class ElvoLorViewComponentImpl implements ElvoLorViewComponent {
  /**
   * Unlike the AppConfig provider, this one comes from FeatureSupportModule rather than the core
   * component.
   */
  private Provider<FeatureSupport> featureSupportProvider;

  private Provider<AppConfig> helperProvider;

  private MembersInjector<ElvoLorView> overlayServiceInjector;

  private ElvoLorViewComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result of the module factory with thread-safe locking, so each
    // get() after the first returns the same FeatureSupport instance.
    this.featureSupportProvider =
        dagger.internal.DoubleCheck.provider(FeatureSupportModule_ProvideFeatureSupportFactory.create(builder.dependencyModule));

    this.helperProvider =
        new Factory<AppConfig>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AppConfig get() {
            return provide();
          }

          public AppConfig provide() {
            // Not cached, unlike featureSupportProvider; a null from getSettingsStore() throws
            // NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both providers must be assigned first; they are passed with FeatureSupport before AppConfig.
    this.overlayServiceInjector =
        ElvoLorView_MembersInjector.create(featureSupportProvider, helperProvider);
  }

  @Override
  public void inject(ElvoLorView elvoLorView) {
    overlayServiceInjector.injectMembers(elvoLorView);
  }

  public static final class Builder {

    private FeatureSupportModule dependencyModule;

    private CoreComponent appComponent;

    private Builder() {}

    public ElvoLorViewComponent build() {
      // Both inputs are required. The module is checked first, so with neither set the message
      // names FeatureSupportModule.
      if (dependencyModule == null) {
        throw new IllegalStateException(FeatureSupportModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ElvoLorViewComponentImpl(this);
    }

    public Builder setDependencyModule(FeatureSupportModule dependencyModule) {
      // Null is rejected immediately, so build() can only report the module missing when this
      // setter was not called.
      this.dependencyModule = Preconditions.checkNotNull(dependencyModule);
      return this;
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
