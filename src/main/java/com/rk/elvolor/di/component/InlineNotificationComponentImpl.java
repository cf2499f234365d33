/*
 * Fills the members of an InlineNotification with the AppConfig obtained from
 * CoreComponent.getSettingsStore(). After the builder receives a CoreComponent, build() constructs
 * the component. Initialize creates one provider that calls the getter on every get() and passes
 * it to InlineNotificationMembersInjector.create. Inject hands each notification to that single
 * MembersInjector.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.util.AppConfig;
import com.elvolor.view.InlineNotification;
import com.elvolor.view.InlineNotificationMembersInjector;

/**
 * <p>
 *     Injects members into {@link InlineNotification}
 * </p>
 */
public final class InlineNotificationComponentImpl implements InlineNotificationComponent {
  private Provider<AppConfig> helperProvider;

  private MembersInjector<InlineNotification> overlayInjector;

  private InlineNotificationComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.helperProvider =
        new Factory<AppConfig>() {
          // Taken from the builder when this factory is constructed, so later builder changes do
          // not affect this component.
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

    // Runs after helperProvider is assigned, because create receives the provider currently in
    // that field.
    this.overlayInjector = InlineNotificationMembersInjector.create(helperProvider);
  }

  @Override
  public void inject(InlineNotification inlineNotification) {
    overlayInjector.injectMembers(inlineNotification);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public InlineNotificationComponent build() {
      // Signals that setAppComponent was never called; no component is produced.
      if (appComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new InlineNotificationComponentImpl(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
