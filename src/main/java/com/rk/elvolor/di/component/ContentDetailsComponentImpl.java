/*
 * Supplies a ContentDetailsDialog with three values from a CoreComponent: getSettingsStore() as
 * AppConfig, getAnalyticsEvents() as AnalyticsEvents and getPreferences() as PermissionPrefs. The
 * builder stores the CoreComponent, and build() rejects a missing one before the private
 * constructor runs initialize. Initialize creates one uncached provider per getter and then passes
 * them to ContentDetailsInjector.create. The resulting MembersInjector, held in themeInjector, is
 * what inject uses for every dialog.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.dialog.ContentDetailsDialog;
import com.rk.elvolor.dialog.ContentDetailsInjector;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.PermissionPrefs;

/**
 * <p>
 *     Injects members into {@link ContentDetailsDialog}
 * </p>
 */
public final class ContentDetailsComponentImpl implements ContentDetailsComponent {
  private Provider<AppConfig> helperProvider;

  private Provider<AnalyticsEvents> utilityProvider;

  private Provider<PermissionPrefs> ruleProvider;

  private MembersInjector<ContentDetailsDialog> themeInjector;

  private ContentDetailsComponentImpl(Builder builder) {
    // Only active with assertions enabled; build() always passes its own non-null builder, so this
    // does not fail on that path.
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
            // A null settings store is rejected with NullPointerException and this message, so no
            // null AppConfig leaves get().
            return Preconditions.checkNotNull(
                coreComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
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
            // getAnalyticsEvents() is what supplies AnalyticsEvents here; a null from it throws
            // NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getAnalyticsEvents(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.ruleProvider =
        new Factory<PermissionPrefs>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public PermissionPrefs get() {
            return provide();
          }

          public PermissionPrefs provide() {
            // getPreferences() is queried on each get(); a null return throws
            // NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Placed last because create takes the three provider fields as they stand; each must be
    // assigned before this line.
    this.themeInjector =
        ContentDetailsInjector.create(helperProvider, utilityProvider, ruleProvider);
  }

  @Override
  public void inject(ContentDetailsDialog contentDetailsDialog) {
    themeInjector.injectMembers(contentDetailsDialog);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ContentDetailsComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ContentDetailsComponentImpl(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      // Null is refused here with NullPointerException, so the IllegalStateException in build()
      // signals only a skipped setter.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
