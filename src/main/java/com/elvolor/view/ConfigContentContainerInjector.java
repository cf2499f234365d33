/*
 * Dagger members injector that fills three fields of a ConfigContentContainer from the providers
 * given at creation. create is the factory entry point, and the fields stay unset until
 * injectMembers runs on an instance.
 */
package com.elvolor.view;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigContentContainerInjector implements MembersInjector<ConfigContentContainer> {
  private final Provider<AppConfig> firstProvider;
  private final Provider<SettingsHolder> secondProvider;
  private final Provider<AnalyticsEvents> thirdProvider;

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null provider
   * fails later, at get().
   */
  public ConfigContentContainerInjector(Provider<AppConfig> firstProvider, Provider<SettingsHolder> secondProvider, Provider<AnalyticsEvents> thirdProvider) {  
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  public static MembersInjector<ConfigContentContainer> create(Provider<AppConfig> firstProvider, Provider<SettingsHolder> secondProvider, Provider<AnalyticsEvents> thirdProvider) {  
    return new ConfigContentContainerInjector(firstProvider, secondProvider, thirdProvider);
  }

  @Override
  public void injectMembers(ConfigContentContainer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again, so whether containers share instances depends on how
    // the providers are scoped. The fields are assigned directly and so must be visible from this
    // package.
    instance.settings = firstProvider.get();
    instance.catalog = secondProvider.get();
    instance.tracker = thirdProvider.get();
  }
}
