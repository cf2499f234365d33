package com.rk.elvolor.dialog;

/**
 * Sets billing and analytics on a ProductInfoDialog, reading each provider on every call.
 */
public final class ProductInfoDialogInjector implements a.a_2<ProductInfoDialog> {
	private final c.a.a_2<com.rk.elvolor.settings.SettingsHolder> billingProvider;
	private final c.a.a_2<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider;

	public ProductInfoDialogInjector(
		c.a.a_2<com.rk.elvolor.settings.SettingsHolder> billingProvider,
		c.a.a_2<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider) {
		// These asserts run only with assertions enabled; otherwise a null provider fails at the
		// first injection.
		assert billingProvider != null;
		this.billingProvider = billingProvider;
		assert analyticsProvider != null;
		this.analyticsProvider = analyticsProvider;
	}

	public static a.a_2<ProductInfoDialog> create(
		c.a.a_2<com.rk.elvolor.settings.SettingsHolder> billingProvider,
		c.a.a_2<com.rk.elvolor.util.AnalyticsEvents> analyticsProvider) {
		return new ProductInfoDialogInjector(billingProvider, analyticsProvider);
	}

	@Override
	public void a(ProductInfoDialog instance) {
		// A null target is rejected with an explicit message before any field is written.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.billing = billingProvider.b();
		instance.analytics = analyticsProvider.b();
	}
}
