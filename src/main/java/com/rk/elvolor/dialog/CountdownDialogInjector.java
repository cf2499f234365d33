/*
 * Dagger members injector for CountdownDialog that copies the current values of its two providers
 * into the dialog's contentStore and analytics fields when injectMembers is called.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class CountdownDialogInjector implements dagger.MembersInjector<CountdownDialog> {
	private final javax.inject.Provider<AppConfig> contentStoreProvider;
	private final javax.inject.Provider<AnalyticsEvents> analyticsProvider;

	public CountdownDialogInjector(
		javax.inject.Provider<AppConfig> contentStoreProvider,
		javax.inject.Provider<AnalyticsEvents> analyticsProvider) {
		// Active only when Java assertions are enabled; otherwise a null provider surfaces at
		// injectMembers.
		assert contentStoreProvider != null;
		this.contentStoreProvider = contentStoreProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
	}

	public static dagger.MembersInjector<CountdownDialog> create(
		javax.inject.Provider<AppConfig> contentStoreProvider,
		javax.inject.Provider<AnalyticsEvents> analyticsProvider) {
		return new CountdownDialogInjector(contentStoreProvider, analyticsProvider);
	}

	@Override
	public void injectMembers(CountdownDialog instance) {
		// Rejects a null target before touching any field; every call asks the providers anew.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.contentStore = contentStoreProvider.get();
		instance.analytics = analyticsProvider.get();
	}
}
