/*
 * Dagger members injector for ConfigActivity: create wraps three providers, and injectMembers
 * fills three fields of a given activity from them. The providers are fixed at construction and
 * asked for a value on each injection.
 */
package com.rk.elvolor;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class ConfigActivityMembersInjector implements dagger.MembersInjector<ConfigActivity> {
  private final javax.inject.Provider<AppConfig> configManagerProvider;
  private final javax.inject.Provider<SettingsHolder> billingProvider;
  private final javax.inject.Provider<AnalyticsEvents> analyticsProvider;

  public ConfigActivityMembersInjector(
      javax.inject.Provider<AppConfig> configManagerProvider,
      javax.inject.Provider<SettingsHolder> billingProvider,
      javax.inject.Provider<AnalyticsEvents> analyticsProvider) {
    // These asserts run only when the JVM has assertions enabled, so otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert configManagerProvider != null;
    this.configManagerProvider = configManagerProvider;
    assert billingProvider != null;
    this.billingProvider = billingProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory that only forwards the three providers to the constructor.
   */
  public static dagger.MembersInjector<ConfigActivity> create(
      javax.inject.Provider<AppConfig> configManagerProvider,
      javax.inject.Provider<SettingsHolder> billingProvider,
      javax.inject.Provider<AnalyticsEvents> analyticsProvider) {
    return new ConfigActivityMembersInjector(
        configManagerProvider, billingProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ConfigActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // configManagerProvider fills configManager, billingProvider fills billing, and
    // analyticsProvider fills analytics.
    instance.configManager = configManagerProvider.get();
    instance.billing = billingProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
