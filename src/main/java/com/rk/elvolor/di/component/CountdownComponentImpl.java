/*
 * Injects a CountdownDialog with two values read from a CoreComponent: getSettingsStore() as
 * AppConfig and getAnalyticsEvents() as AnalyticsEvents. Builder.setAppComponent must be called
 * before build(), which constructs the component. Initialize wraps both getters in providers that
 * keep no value between calls and feeds them to CountdownDialogInjector.create. Inject then
 * delegates each dialog to that injector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.dialog.CountdownDialog;
import com.rk.elvolor.dialog.CountdownDialogInjector;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * <p>
 *     Injects members into {@link CountdownDialog}
 * </p>
 */
public final class CountdownComponentImpl implements CountdownComponent {
  private Provider<AppConfig> helperProvider;

  private Provider<AnalyticsEvents> utilityProvider;

  private MembersInjector<CountdownDialog> listenerInjector;

  private CountdownComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Read when the factory object is created in initialize, after build() has confirmed the
          // CoreComponent is set.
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

    this.utilityProvider =
        new Factory<AnalyticsEvents>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return provide();
          }

          public AnalyticsEvents provide() {
            // Fetched from the CoreComponent on every get(); a null value throws
            // NullPointerException instead of being returned.
            return Preconditions.checkNotNull(
                coreComponent.getAnalyticsEvents(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must follow both provider assignments; create receives the references currently in those
    // fields.
    this.listenerInjector = CountdownDialogInjector.create(helperProvider, utilityProvider);
  }

  @Override
  public void inject(CountdownDialog countdownDialog) {
    listenerInjector.injectMembers(countdownDialog);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public CountdownComponent build() {
      if (appComponent == null) {
        // No component is built without a CoreComponent; the message names CoreComponent's
        // canonical class.
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new CountdownComponentImpl(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
