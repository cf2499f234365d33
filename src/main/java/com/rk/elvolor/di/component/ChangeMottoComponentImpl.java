/*
 * Supplies ChangeMottoDialogFragment with an AppConfig and an AnalyticsEvents drawn from a
 * CoreComponent. Builder.build checks that the core is set, and the constructor wraps it in two
 * providers. Each inject call then passes the fragment to a members injector made from those
 * providers.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ChangeMottoDialogFragment;
import com.rk.elvolor.dialog.ChangeMottoDialogFragment_MembersInjector;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class ChangeMottoComponentImpl implements ChangeMottoComponent {

    private javax.inject.Provider<AnalyticsEvents> analyticsEvents;
    private javax.inject.Provider<AppConfig> settingsStore;
    private dagger.MembersInjector<ChangeMottoDialogFragment> dialogInjector;

    /**
     * Private, and only build calls it after confirming the core is non-null, so the providers
     * never wrap a null core.
     */
    private ChangeMottoComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each provider asks coreComponent on every get() call instead of keeping a value, so it
        // hands out whatever the core returns at injection time.
        this.settingsStore =
                new dagger.internal.Factory<AppConfig>() {
                    // Captured from the builder when the factory is created, so later changes to
                    // the builder do not reach this provider.
                    private final CoreComponent coreComponent = builder.coreComponent;

                    @Override
                    public AppConfig get() {
                        // A null from the core stops injection with a NullPointerException
                        // carrying this message.
                        return dagger.internal.Preconditions.checkNotNull(
                                coreComponent.getSettingsStore(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.analyticsEvents =
                new dagger.internal.Factory<AnalyticsEvents>() {
                    private final CoreComponent coreComponent = builder.coreComponent;

                    @Override
                    public AnalyticsEvents get() {
                        return dagger.internal.Preconditions.checkNotNull(
                                coreComponent.getAnalyticsEvents(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        // Passes settingsStore first and analyticsEvents second. Both must be assigned above, or
        // the injector would hold null.
        this.dialogInjector =
                ChangeMottoDialogFragment_MembersInjector.create(settingsStore, analyticsEvents);
    }

    @Override
    public void inject(ChangeMottoDialogFragment fragment) {
        dialogInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private CoreComponent coreComponent;

        private Builder() {
        }

        public ChangeMottoComponent build() {
            // Fails fast when the core was never supplied, so a missing core throws here instead
            // of at inject time.
            if (coreComponent == null) {
                throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
            }
            return new ChangeMottoComponentImpl(this);
        }

        public Builder coreComponent(CoreComponent coreComponent) {
            this.coreComponent = dagger.internal.Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }
}
