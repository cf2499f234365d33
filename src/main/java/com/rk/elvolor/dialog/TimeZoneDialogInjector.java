/*
 * Dagger members injector that sets TimeZoneDialog's settings and tracker fields from two
 * providers. create wraps the constructor, and each injectMembers call pulls one value from each
 * provider, so sharing of instances follows the providers' scope.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TimeZoneDialogInjector implements MembersInjector<TimeZoneDialog> {
  private final Provider<AppConfig> settingsProvider;
  private final Provider<AnalyticsEvents> trackerProvider;
  public TimeZoneDialogInjector(Provider<AppConfig> settingsProvider
      , Provider<AnalyticsEvents> trackerProvider) {  
    // These asserts apply only when assertions are enabled; otherwise a null provider is kept and
    // fails at get().
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TimeZoneDialog> create(Provider<AppConfig> settingsProvider
      , Provider<AnalyticsEvents> trackerProvider) {
      return new TimeZoneDialogInjector(settingsProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TimeZoneDialog instance) {
    // A null target throws before either field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  instance.settings = settingsProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
