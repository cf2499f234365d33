/*
 * Fills ConfigActivity with a settings store, a settings holder and analytics events, all fetched
 * from a CoreComponent. The builder must be given the core before build. The members injector
 * created in initialize is reused by each inject call.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.ConfigActivity;
import com.rk.elvolor.ConfigActivityMembersInjector;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class ConfigActivityInjectorImpl implements ConfigActivityInjector {

	private javax.inject.Provider<AnalyticsEvents> analyticsEvents;
	private javax.inject.Provider<SettingsHolder> settingsHolder;
	private javax.inject.Provider<AppConfig> settingsStore;
	private dagger.MembersInjector<ConfigActivity> configInjector;

	/**
	 * Only build reaches here, and only with a non-null core.
	 */
	private ConfigActivityInjectorImpl(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// All three providers read the core on every get() call, so nothing is fetched until the
		// activity is injected.
		this.settingsStore = new dagger.internal.Factory<AppConfig>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public AppConfig get() {
				// Each of the three providers turns a null from the core into a
				// NullPointerException with this message.
				return dagger.internal.Preconditions.checkNotNull(coreComponent.getSettingsStore(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		this.settingsHolder = new dagger.internal.Factory<SettingsHolder>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public SettingsHolder get() {
				// With CoreComponentImpl as the core, this returns the one SettingsHolder it
				// caches. That is the same provider CoreComponentImpl also hands to its settings
				// store factory.
				return dagger.internal.Preconditions.checkNotNull(coreComponent.getSettingsHolder(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		this.analyticsEvents = new dagger.internal.Factory<AnalyticsEvents>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public AnalyticsEvents get() {
				return dagger.internal.Preconditions.checkNotNull(coreComponent.getAnalyticsEvents(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		// Arguments go in the order settingsStore, settingsHolder, analyticsEvents, and all three must
		// already be assigned above.
		this.configInjector = ConfigActivityMembersInjector.create(settingsStore, settingsHolder, analyticsEvents);
	}

	@Override
	public void inject(ConfigActivity activity) {
		// Fills the activity's fields from the three providers at the moment of the call.
		configInjector.injectMembers(activity);
	}

	public static final class Builder {
		private CoreComponent coreComponent;

		private Builder() {
		}

		public ConfigActivityInjector build() {
			// Throws IllegalStateException when no core was set. Passing null to coreComponent
			// already throws NullPointerException.
			if (coreComponent == null) {
				throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
			}
			return new ConfigActivityInjectorImpl(this);
		}

		public Builder coreComponent(CoreComponent coreComponent) {
			this.coreComponent = dagger.internal.Preconditions.checkNotNull(coreComponent);
			return this;
		}
	}
}
