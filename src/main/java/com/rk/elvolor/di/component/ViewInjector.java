package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.TimeZoneDialog;
import com.rk.elvolor.dialog.TimeZoneDialogInjector;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Injects TimeZoneDialog with the AppConfig and AnalyticsEvents held by the shared CoreComponent.
 */
public final class ViewInjector implements ViewMembersInjector {

    private c.a.a_2<AnalyticsEvents> bitmapCache;
    private c.a.a_2<AppConfig> settingsStore;
    private a.a_2<TimeZoneDialog> viewInjector;

    private ViewInjector(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // These providers read the core on every b() call, so nothing is fetched until the dialog
        // is injected.
        this.settingsStore =
                new a.a.b_2<AppConfig>() {
                    private final CoreComponent coreComponent = builder.coreComponent;

                    @Override
                    public AppConfig b() {
                        return a.a.c_2.a(
                                coreComponent.getSettingsStore(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.bitmapCache =
                new a.a.b_2<AnalyticsEvents>() {
                    private final CoreComponent coreComponent = builder.coreComponent;

                    @Override
                    public AnalyticsEvents b() {
                        return a.a.c_2.a(
                                coreComponent.getBitmapCache(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        // Both providers must already be assigned, since create takes them as arguments.
        this.viewInjector = TimeZoneDialogInjector.create(settingsStore, bitmapCache);
    }

    @Override
    public void inject(TimeZoneDialog fragment) {
        viewInjector.a(fragment);
    }

    public static final class Builder {
        private CoreComponent coreComponent;

        private Builder() {
        }

        /**
         * coreComponent is the only input and is required. Without it, build throws
         * IllegalStateException.
         */
        public ViewMembersInjector build() {
            if (coreComponent == null) {
                throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
            }
            return new ViewInjector(this);
        }

        public Builder coreComponent(CoreComponent coreComponent) {
            this.coreComponent = a.a.c_2.a(coreComponent);
            return this;
        }
    }
}
