package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Sets contentStore and analytics on a CountdownDialog, reading each provider on every call.
 */
public final class CountdownDialogInjector implements a.a_2<CountdownDialog> {
	private final c.a.a_2<AppConfig> contentStoreProvider;
	private final c.a.a_2<AnalyticsEvents> analyticsProvider;

	public CountdownDialogInjector(
		c.a.a_2<AppConfig> contentStoreProvider,
		c.a.a_2<AnalyticsEvents> analyticsProvider) {
		// These asserts run only with assertions enabled; otherwise a null provider is accepted
		// here and fails at injection.
		assert contentStoreProvider != null;
		this.contentStoreProvider = contentStoreProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
	}

	public static a.a_2<CountdownDialog> create(
		c.a.a_2<AppConfig> contentStoreProvider,
		c.a.a_2<AnalyticsEvents> analyticsProvider) {
		return new CountdownDialogInjector(contentStoreProvider, analyticsProvider);
	}

	@Override
	public void a(CountdownDialog instance) {
		// A null target is rejected with an explicit message before any field is written.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.contentStore = contentStoreProvider.b();
		instance.analytics = analyticsProvider.b();
	}
}
