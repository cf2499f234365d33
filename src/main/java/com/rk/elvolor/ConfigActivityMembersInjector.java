package com.rk.elvolor;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Fills ConfigActivity's injected fields. Each field is matched to a provider by type, not by the
 * parameter name.
 */
public final class ConfigActivityMembersInjector implements dagger.MembersInjector<ConfigActivity> {
  private final javax.inject.Provider<AppConfig> preferencesProvider;
  private final javax.inject.Provider<SettingsHolder> dependencyProvider;
  private final javax.inject.Provider<AnalyticsEvents> configProvider;

  public ConfigActivityMembersInjector(
      javax.inject.Provider<AppConfig> preferencesProvider,
      javax.inject.Provider<SettingsHolder> dependencyProvider,
      javax.inject.Provider<AnalyticsEvents> configProvider) {
    // assert checks run only when assertions are enabled. Otherwise a null provider shows up only
    // at injection time.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  public static dagger.MembersInjector<ConfigActivity> create(
      javax.inject.Provider<AppConfig> preferencesProvider,
      javax.inject.Provider<SettingsHolder> dependencyProvider,
      javax.inject.Provider<AnalyticsEvents> configProvider) {
    return new ConfigActivityMembersInjector(
        preferencesProvider, dependencyProvider, configProvider);
  }

  @Override
  public void injectMembers(ConfigActivity instance) {
    // A null instance is rejected with an explicit message before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferencesProvider fills configManager, dependencyProvider fills billing, and
    // configProvider fills analytics.
    instance.configManager = preferencesProvider.get();
    instance.billing = dependencyProvider.get();
    instance.analytics = configProvider.get();
  }
}
