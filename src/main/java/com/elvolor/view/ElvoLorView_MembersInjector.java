package com.elvolor.view;

import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.FeatureSupport;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the two injected fields of ElvoLorView. The view runs this first thing in its
 * constructor.
 */
public final class ElvoLorView_MembersInjector implements
    MembersInjector<ElvoLorView> {
  private final Provider<FeatureSupport> hapticSettingsProvider;
  private final Provider<AppConfig> settingsProvider;

  public ElvoLorView_MembersInjector(
      Provider<FeatureSupport> hapticSettingsProvider,
      Provider<AppConfig> settingsProvider) {
    // These asserts only run with assertions enabled.
    assert hapticSettingsProvider != null;
    this.hapticSettingsProvider = hapticSettingsProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ElvoLorView> create(
      Provider<FeatureSupport> hapticSettingsProvider,
      Provider<AppConfig> settingsProvider) {
    return new ElvoLorView_MembersInjector(hapticSettingsProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ElvoLorView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both values are fetched from their providers at injection time: hapticSettingsProvider fills
    // hapticSettings and settingsProvider fills settings.
    instance.hapticSettings = hapticSettingsProvider.get();
    instance.settings = settingsProvider.get();
  }
}
