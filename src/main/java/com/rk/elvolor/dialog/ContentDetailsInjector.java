/*
 * Dagger members injector for ContentDetailsDialog. It keeps one provider per dependency, and on
 * injectMembers it assigns each provider's current value to the dialog's contentStore, analytics
 * and permissions fields.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.PermissionPrefs;

public final class ContentDetailsInjector implements dagger.MembersInjector<ContentDetailsDialog> {
	private final javax.inject.Provider<AppConfig> contentStoreProvider;
	private final javax.inject.Provider<AnalyticsEvents> analyticsProvider;
	private final javax.inject.Provider<PermissionPrefs> permissionsProvider;

	public ContentDetailsInjector(
		javax.inject.Provider<AppConfig> contentStoreProvider,
		javax.inject.Provider<AnalyticsEvents> analyticsProvider,
		javax.inject.Provider<PermissionPrefs> permissionsProvider) {
		// These checks run only when Java assertions are enabled; otherwise a null provider goes
		// unnoticed until injectMembers calls get on it.
		assert contentStoreProvider != null;
		this.contentStoreProvider = contentStoreProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert permissionsProvider != null;
		this.permissionsProvider = permissionsProvider;
	}

	public static dagger.MembersInjector<ContentDetailsDialog> create(
		javax.inject.Provider<AppConfig> contentStoreProvider,
		javax.inject.Provider<AnalyticsEvents> analyticsProvider,
		javax.inject.Provider<PermissionPrefs> permissionsProvider) {
		return new ContentDetailsInjector(contentStoreProvider, analyticsProvider, permissionsProvider);
	}

	@Override
	public void injectMembers(ContentDetailsDialog instance) {
		// A null target fails fast; each call pulls from the providers again, so whether instances
		// are shared depends on each provider's scoping.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.contentStore = contentStoreProvider.get();
		instance.analytics = analyticsProvider.get();
		instance.permissions = permissionsProvider.get();
	}
}
