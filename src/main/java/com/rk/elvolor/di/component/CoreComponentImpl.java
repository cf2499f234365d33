/*
 * Turns four modules into four providers, each wrapped in DoubleCheck. The first get runs the
 * module's factory, and later gets return that same instance. The getters simply call those
 * providers, which is why injectors built on one core share objects. The settings store factory
 * receives the settings holder provider, and the builder requires the database, content store and
 * preferences modules but fills in a UtilModule when none is given.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.di2.ContentStoreModule;
import com.rk.elvolor.di2.ContentStoreModule_ProvideContentStoreFactory;
import com.rk.elvolor.di2.DbModule;
import com.rk.elvolor.di2.DbModule_ProvideDbHelperFactory;
import com.rk.elvolor.di2.PreferencesModule;
import com.rk.elvolor.di2.PreferencesModule_ProvidePreferencesFactory;
import com.rk.elvolor.di2.UtilModule;
import com.rk.elvolor.di2.UtilModule_ProvideUtilFactory;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.PermissionPrefs;

public final class CoreComponentImpl implements CoreComponent {

	/**
	 * Assigned once in initialize and never replaced, so each cached instance lives as long as
	 * this component.
	 */
	private javax.inject.Provider<SettingsHolder> settingsHolderProvider;
	private javax.inject.Provider<AnalyticsEvents> analyticsEventsProvider;
	private javax.inject.Provider<AppConfig> settingsStoreProvider;
	private javax.inject.Provider<PermissionPrefs> preferencesProvider;

	private CoreComponentImpl(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// settingsHolderProvider is assigned first because the ContentStore factory on the next line
		// takes it as input. Swapping the two would hand that factory a null provider.
		this.settingsHolderProvider = dagger.internal.DoubleCheck.provider(DbModule_ProvideDbHelperFactory.create(builder.contextModule));
		// Gets the DoubleCheck-wrapped holder provider, so whatever the factory reads from it is
		// the single cached holder.
		this.settingsStoreProvider = dagger.internal.DoubleCheck
				.provider(ContentStoreModule_ProvideContentStoreFactory.create(builder.storeModule, settingsHolderProvider));
		// Analytics events come from the UtilModule stored in cacheModule.
		this.analyticsEventsProvider = dagger.internal.DoubleCheck.provider(UtilModule_ProvideUtilFactory.create(builder.cacheModule));
		this.preferencesProvider = dagger.internal.DoubleCheck
				.provider(PreferencesModule_ProvidePreferencesFactory.create(builder.prefsModule));
	}

	@Override
	public AppConfig getSettingsStore() {
		// The first call runs the content store factory; later calls return that same AppConfig,
		// even under concurrent access.
		return settingsStoreProvider.get();
	}

	@Override
	public PermissionPrefs getPreferences() {
    	// Returns the single PermissionPrefs cached from PreferencesModule.
    	return preferencesProvider.get();
	}

	@Override
	public SettingsHolder getSettingsHolder() {
		return settingsHolderProvider.get();
	}

	@Override
	public AnalyticsEvents getAnalyticsEvents() {
		return analyticsEventsProvider.get();
	}

	public static final class Builder {
		private DbModule contextModule;
		private ContentStoreModule storeModule;
		private UtilModule cacheModule;
		private PreferencesModule prefsModule;

		private Builder() {
		}

		/**
		 * Three modules are required, and a missing one throws IllegalStateException naming its
		 * class.
		 */
		public CoreComponent build() {
			if (contextModule == null) {
				throw new IllegalStateException(DbModule.class.getCanonicalName() + " must be set");
			}
			if (storeModule == null) {
				throw new IllegalStateException(ContentStoreModule.class.getCanonicalName() + " must be set");
			}
			// UtilModule has a no-argument constructor, so it is the one module filled in by
			// default instead of rejected.
			if (cacheModule == null) {
				this.cacheModule = new UtilModule();
			}
			if (prefsModule == null) {
				throw new IllegalStateException(PreferencesModule.class.getCanonicalName() + " must be set");
			}
			return new CoreComponentImpl(this);
		}

		public Builder contextModule(DbModule contextModule) {
			// Each setter rejects null with NullPointerException and returns this builder for
			// chaining. Setting a module twice keeps the last one.
			this.contextModule = dagger.internal.Preconditions.checkNotNull(contextModule);
			return this;
		}

		public Builder storeModule(ContentStoreModule storeModule) {
			this.storeModule = dagger.internal.Preconditions.checkNotNull(storeModule);
			return this;
		}

		public Builder cacheModule(UtilModule cacheModule) {
			this.cacheModule = dagger.internal.Preconditions.checkNotNull(cacheModule);
			return this;
		}

		public Builder prefsModule(PreferencesModule prefsModule) {
			this.prefsModule = dagger.internal.Preconditions.checkNotNull(prefsModule);
			return this;
		}

	}
}
