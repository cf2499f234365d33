/*
 * Injects an ImageBackgroundService with the AppConfig returned by
 * CoreComponent.getSettingsStore(). The builder must be given a CoreComponent before build(), and
 * the private constructor then runs initialize. Initialize wraps that getter in a provider and
 * passes it to ImageBackgroundService_MembersInjector.create. Inject then forwards each service
 * instance to the resulting MembersInjector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.service.ImageBackgroundService;
import com.rk.elvolor.service.ImageBackgroundService_MembersInjector;
import com.rk.elvolor.util.AppConfig;

/**
 * <p>
 *     Injects members into {@link ImageBackgroundService}
 * </p>
 */
public final class ImageBackgroundServiceComponent implements BackgroundServiceInjector {
  private Provider<AppConfig> helperProvider;

  private MembersInjector<ImageBackgroundService> serviceInjector;

  private ImageBackgroundServiceComponent(Builder builder) {
    // Evaluated only with assertions enabled; build() is the only caller and passes itself.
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
            // A null AppConfig from the CoreComponent is turned into a NullPointerException with
            // this message.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.serviceInjector =
        ImageBackgroundService_MembersInjector.create(helperProvider);
  }

  @Override
  public void inject(ImageBackgroundService service) {
    serviceInjector.injectMembers(service);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public BackgroundServiceInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ImageBackgroundServiceComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      // Stores the CoreComponent and returns the builder for chaining; null fails at once with
      // NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
