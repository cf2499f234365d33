package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.PermissionPrefs;

/**
 * Sets contentStore, analytics and permissions on a ContentDetailsDialog, reading each provider on
 * every call.
 */
public final class ContentDetailsInjector implements a.a_2<ContentDetailsDialog> {
	private final c.a.a_2<AppConfig> contentStoreProvider;
	private final c.a.a_2<AnalyticsEvents> analyticsProvider;
	private final c.a.a_2<PermissionPrefs> permissionsProvider;

	public ContentDetailsInjector(
		c.a.a_2<AppConfig> contentStoreProvider,
		c.a.a_2<AnalyticsEvents> analyticsProvider,
		c.a.a_2<PermissionPrefs> permissionsProvider) {
		// These checks run only with assertions enabled; otherwise a null provider fails at the
		// first injection.
		assert contentStoreProvider != null;
		this.contentStoreProvider = contentStoreProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
		assert permissionsProvider != null;
		this.permissionsProvider = permissionsProvider;
	}

	public static a.a_2<ContentDetailsDialog> create(
		c.a.a_2<AppConfig> contentStoreProvider,
		c.a.a_2<AnalyticsEvents> analyticsProvider,
		c.a.a_2<PermissionPrefs> permissionsProvider) {
		return new ContentDetailsInjector(contentStoreProvider, analyticsProvider, permissionsProvider);
	}

	@Override
	public void a(ContentDetailsDialog instance) {
		// A null target is rejected with an explicit message before any field is touched.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.contentStore = contentStoreProvider.b();
		instance.analytics = analyticsProvider.b();
		instance.permissions = permissionsProvider.b();
	}
}
