package com.rk.elvolor;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Fills ConfigActivity's injected fields. Each field is matched to a provider by type, not by the
 * parameter name.
 */
public final class ConfigActivityMembersInjector implements a.a<ConfigActivity> {
  private final c.a.a<AppConfig> preferencesProvider;
  private final c.a.a<SettingsHolder> dependencyProvider;
  private final c.a.a<AnalyticsEvents> configProvider;

  public ConfigActivityMembersInjector(
      c.a.a<AppConfig> preferencesProvider,
      c.a.a<SettingsHolder> dependencyProvider,
      c.a.a<AnalyticsEvents> configProvider) {
    // assert checks run only when assertions are enabled. Otherwise a null provider shows up only
    // at injection time.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  public static a.a<ConfigActivity> create(
      c.a.a<AppConfig> preferencesProvider,
      c.a.a<SettingsHolder> dependencyProvider,
      c.a.a<AnalyticsEvents> configProvider) {
    return new ConfigActivityMembersInjector(
        preferencesProvider, dependencyProvider, configProvider);
  }

  @Override
  public void a(ConfigActivity instance) {
    // A null instance is rejected with an explicit message before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferencesProvider fills configManager, dependencyProvider fills billing, and
    // configProvider fills analytics.
    instance.configManager = preferencesProvider.b();
    instance.billing = dependencyProvider.b();
    instance.analytics = configProvider.b();
  }
}
