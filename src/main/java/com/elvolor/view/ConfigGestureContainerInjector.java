/*
 * Dagger members injector that sets the single AppConfig field of a ConfigGestureContainer from
 * one provider each time injectMembers runs.
 */
package com.elvolor.view;

import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigGestureContainerInjector implements MembersInjector<ConfigGestureContainer> {
  private final Provider<AppConfig> provider;

  public ConfigGestureContainerInjector(Provider<AppConfig> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ConfigGestureContainer> create(Provider<AppConfig> provider) {  
    return new ConfigGestureContainerInjector(provider);
  }

  @Override
  public void injectMembers(ConfigGestureContainer instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so sharing between containers depends on its
    // scope.
    instance.settings = provider.get();
  }
}
