/*
 * Dagger members injector that writes one AppConfig from its provider into a
 * ConfigLayoutPanelContainer whenever injectMembers is called.
 */
package com.elvolor.view;

import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigLayoutPanelContainerInjector implements MembersInjector<ConfigLayoutPanelContainer> {
  private final Provider<AppConfig> provider;

  public ConfigLayoutPanelContainerInjector(Provider<AppConfig> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ConfigLayoutPanelContainer> create(Provider<AppConfig> provider) {  
    return new ConfigLayoutPanelContainerInjector(provider);
  }

  @Override
  public void injectMembers(ConfigLayoutPanelContainer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance has already thrown above; a fresh get() per call leaves sharing to the
    // provider's scope.
    instance.appearanceManager = provider.get();
  }
}
