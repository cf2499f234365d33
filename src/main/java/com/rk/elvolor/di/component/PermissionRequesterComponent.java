/*
 * Injects a PermissionRequesterActivity with the PermissionPrefs returned by
 * CoreComponent.getPreferences(), the only value this component supplies. The builder stores the
 * CoreComponent, and build() checks for it and constructs the component. Initialize wraps the
 * getter in an uncached provider for PermissionRequesterActivityMembersInjector.create. Inject
 * forwards each activity to that injector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.PermissionRequesterActivity;
import com.rk.elvolor.PermissionRequesterActivityMembersInjector;
import com.rk.elvolor.util.PermissionPrefs;

/**
 * <p>
 *     Injects members into {@link PermissionRequesterActivity}
 * </p>
 */
public final class PermissionRequesterComponent implements PermissionRequestInjector {
  private Provider<PermissionPrefs> ruleProvider;

  private MembersInjector<PermissionRequesterActivity> activityInjector;

  private PermissionRequesterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.ruleProvider =
        new Factory<PermissionPrefs>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public PermissionPrefs get() {
            return provide();
          }

          public PermissionPrefs provide() {
            // Calls getPreferences() again on each get(); a null result throws
            // NullPointerException with this message.
            return Preconditions.checkNotNull(
                coreComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Needs ruleProvider assigned first, since create receives that field's current value.
    this.activityInjector =
        PermissionRequesterActivityMembersInjector.create(ruleProvider);
  }

  @Override
  public void inject(PermissionRequesterActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public PermissionRequestInjector build() {
      if (appComponent == null) {
        // Thrown when build() runs without a CoreComponent; the message uses its canonical class
        // name.
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new PermissionRequesterComponent(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
