package com.rk.elvolor.di.component;

import com.rk.elvolor.ConfigActivity;
import com.rk.elvolor.ConfigActivityMembersInjector;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Injects ConfigActivity. Unlike the dialog injectors, it also supplies the SettingsHolder from
 * the shared CoreComponent.
 */
public final class ConfigActivityInjectorImpl implements ConfigActivityInjector {

	private c.a.a_2<AnalyticsEvents> bitmapCache;
	private c.a.a_2<SettingsHolder> appCache;
	private c.a.a_2<AppConfig> settingsStore;
	private a.a_2<ConfigActivity> configInjector;

	private ConfigActivityInjectorImpl(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// All three providers read the core on every b() call, so nothing is fetched until the
		// activity is injected.
		this.settingsStore = new a.a.b_2<AppConfig>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public AppConfig b() {
				return a.a.c_2.a(coreComponent.getSettingsStore(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		this.appCache = new a.a.b_2<SettingsHolder>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public SettingsHolder b() {
				return a.a.c_2.a(coreComponent.getAppCache(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		this.bitmapCache = new a.a.b_2<AnalyticsEvents>() {
			private final CoreComponent coreComponent = builder.coreComponent;

			@Override
			public AnalyticsEvents b() {
				return a.a.c_2.a(coreComponent.getBitmapCache(),
						"Cannot return null from a non-@Nullable component method");
			}
		};
		// Arguments go in the order settingsStore, appCache, bitmapCache, and all three must
		// already be assigned above.
		this.configInjector = ConfigActivityMembersInjector.create(settingsStore, appCache, bitmapCache);
	}

	@Override
	public void inject(ConfigActivity activity) {
		configInjector.a(activity);
	}

	public static final class Builder {
		private CoreComponent coreComponent;

		private Builder() {
		}

		/**
		 * coreComponent is the only input and is required. Without it, build throws
		 * IllegalStateException.
		 */
		public ConfigActivityInjector build() {
			if (coreComponent == null) {
				throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
			}
			return new ConfigActivityInjectorImpl(this);
		}

		public Builder coreComponent(CoreComponent coreComponent) {
			this.coreComponent = a.a.c_2.a(coreComponent);
			return this;
		}
	}
}
