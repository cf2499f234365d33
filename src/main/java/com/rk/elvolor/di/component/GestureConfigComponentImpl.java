/*
 * Builds a component that injects a GestureConfigDialog. Builder takes the required CoreComponent,
 * and build checks it before calling the private constructor. initialize then wraps two core
 * getters in providers and passes both to GestureConfigDialogInjector. inject hands each dialog to
 * that members injector, so the builder must get coreComponent before build and the providers must
 * exist before the injector.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.GestureConfigDialog;
import com.rk.elvolor.dialog.GestureConfigDialogInjector;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Injects GestureConfigDialog with the AppConfig and AnalyticsEvents held by the shared
 * CoreComponent.
 */
public final class GestureConfigComponentImpl implements GestureConfigComponent {

    /**
     * All three fields are set once in initialize and then only read by inject; they are not final
     * because initialize, not the constructor body, assigns them.
     */
    private javax.inject.Provider<AnalyticsEvents> analyticsEvents;
    private javax.inject.Provider<AppConfig> settingsStore;
    private dagger.MembersInjector<GestureConfigDialog> dialogInjector;

    /**
     * Private, so instances come only from Builder.build, which has already rejected a missing
     * core component.
     */
    private GestureConfigComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // These providers read the core on every get() call, so nothing is fetched until the dialog
        // is injected.
        this.settingsStore =
                new dagger.internal.Factory<AppConfig>() {
                    // Copied from the builder when this factory is created, so a later
                    // coreComponent call on the same builder does not reach this component.
                    private final CoreComponent coreComponent = builder.coreComponent;

                    @Override
                    public AppConfig get() {
                        // A null from getSettingsStore throws NullPointerException with this
                        // message instead of being injected.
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
        // Both providers must already be assigned, since create takes them as arguments.
        this.dialogInjector = GestureConfigDialogInjector.create(settingsStore, analyticsEvents);
    }

    @Override
    public void inject(GestureConfigDialog fragment) {
        dialogInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * coreComponent is the only input and is required. Without it, build throws
         * IllegalStateException.
         */
        public GestureConfigComponent build() {
            if (coreComponent == null) {
                throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
            }
            return new GestureConfigComponentImpl(this);
        }

        public Builder coreComponent(CoreComponent coreComponent) {
            // checkNotNull throws NullPointerException for null, so the field stays either unset
            // or non-null; returning this lets the call chain into build.
            this.coreComponent = dagger.internal.Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }
}
