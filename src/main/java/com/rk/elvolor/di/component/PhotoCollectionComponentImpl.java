/*
 * Injects a PhotoCollectionDialog with the AppConfig from CoreComponent.getSettingsStore().
 * build() requires a builder carrying the CoreComponent, and the private constructor then runs
 * initialize. Initialize builds one uncached provider and passes it to
 * PhotoCollectionDialogInjector.create. Inject delegates each dialog to the resulting
 * MembersInjector held in stateInjector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.dialog.PhotoCollectionDialog;
import com.rk.elvolor.dialog.PhotoCollectionDialogInjector;
import com.rk.elvolor.util.AppConfig;

/**
 * <p>
 *     Injects members into {@link PhotoCollectionDialog}
 * </p>
 */
public final class PhotoCollectionComponentImpl implements PhotoCollectionComponent {
  private Provider<AppConfig> helperProvider;

  private MembersInjector<PhotoCollectionDialog> stateInjector;

  private PhotoCollectionComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Captured during initialize, after build() has ensured the CoreComponent is non-null.
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AppConfig get() {
            return provide();
          }

          public AppConfig provide() {
            // Each get() queries the CoreComponent anew; a null AppConfig throws
            // NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.stateInjector =
        PhotoCollectionDialogInjector.create(helperProvider);
  }

  @Override
  public void inject(PhotoCollectionDialog photoCollectionDialog) {
    // Every call reuses the MembersInjector created once in initialize.
    stateInjector.injectMembers(photoCollectionDialog);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public PhotoCollectionComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new PhotoCollectionComponentImpl(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      // Null is refused with NullPointerException here, leaving build()'s check to catch only a
      // missing call.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
