/*
 * Dagger members injector for ProductInfoDialog. injectMembers assigns the current values of the
 * settings and analytics providers to the dialog's billing and analytics fields.
 */
package com.rk.elvolor.dialog;

public final class ProductInfoDialogInjector implements dagger.MembersInjector<ProductInfoDialog> {
	private final javax.inject.Provider<com.rk.elvolor.settings.SettingsHolder> billingProvider;
	private final javax.inject.Provider<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider;

	public ProductInfoDialogInjector(
		javax.inject.Provider<com.rk.elvolor.settings.SettingsHolder> billingProvider,
		javax.inject.Provider<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider) {
		// Checked only when Java assertions are enabled.
		assert billingProvider != null;
		this.billingProvider = billingProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
	}

	public static dagger.MembersInjector<ProductInfoDialog> create(
		javax.inject.Provider<com.rk.elvolor.settings.SettingsHolder> billingProvider,
		javax.inject.Provider<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider) {
		return new ProductInfoDialogInjector(billingProvider, analyticsProvider);
	}

	@Override
	public void injectMembers(ProductInfoDialog instance) {
		// A null dialog fails fast; values come from the providers on every call.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.billing = billingProvider.get();
		instance.analytics = analyticsProvider.get();
	}
}
