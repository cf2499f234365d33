/*
 * Dagger members injector that sets three fields of a ConfigCustomAppearanceContainer from the
 * providers passed to create or the constructor. The container's fields are written only when
 * injectMembers is called with it.
 */
package com.elvolor.view;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigCustomAppearanceContainerInjector implements MembersInjector<ConfigCustomAppearanceContainer> {
  private final Provider<AppConfig> firstProvider;
  private final Provider<SettingsHolder> secondProvider;
  private final Provider<AnalyticsEvents> thirdProvider;

  /**
   * The null checks are plain asserts, so they run only with assertions enabled; a null provider
   * otherwise surfaces as a NullPointerException at injection time.
   */
  public ConfigCustomAppearanceContainerInjector(Provider<AppConfig> firstProvider, Provider<SettingsHolder> secondProvider, Provider<AnalyticsEvents> thirdProvider) {  
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  public static MembersInjector<ConfigCustomAppearanceContainer> create(Provider<AppConfig> firstProvider, Provider<SettingsHolder> secondProvider, Provider<AnalyticsEvents> thirdProvider) {  
    return new ConfigCustomAppearanceContainerInjector(firstProvider, secondProvider, thirdProvider);
  }

  @Override
  public void injectMembers(ConfigCustomAppearanceContainer instance) {  
    // A null container throws before any provider is queried, so nothing is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per call, so injecting two containers can yield distinct or
    // shared objects depending on provider scoping.
    instance.settings = firstProvider.get();
    instance.billing = secondProvider.get();
    instance.analytics = thirdProvider.get();
  }
}
