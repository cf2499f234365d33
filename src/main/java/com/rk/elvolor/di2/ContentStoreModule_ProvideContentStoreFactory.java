/*
 * Supplies AppConfig to Dagger by calling ContentStoreModule.provideContentStore with a
 * SettingsHolder taken from dbHelperProvider on each request. get() and provideContentStore()
 * follow the same path, and a null result from the module fails with NullPointerException through
 * Preconditions.checkNotNull.
 */
package com.rk.elvolor.di2;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AppConfig;

public final class ContentStoreModule_ProvideContentStoreFactory implements dagger.internal.Factory<AppConfig> {
  private final ContentStoreModule module;
  private final javax.inject.Provider<SettingsHolder> dbHelperProvider;

  public ContentStoreModule_ProvideContentStoreFactory(ContentStoreModule module, javax.inject.Provider<SettingsHolder> dbHelperProvider) {  
    assert module != null;
    this.module = module;
    // The same applies as for module: with assertions off, a null provider only fails on the first
    // get().
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public AppConfig get() {  
    return provideContentStore();
  }

  public AppConfig provideContentStore() {  
    // The provider is asked for a SettingsHolder on every call, and the module builds a new
    // AppConfig from it, so no instance is kept between calls.
    return dagger.internal.Preconditions.checkNotNull(module.provideContentStore(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AppConfig> create(ContentStoreModule module, javax.inject.Provider<SettingsHolder> dbHelperProvider) {  
    return new ContentStoreModule_ProvideContentStoreFactory(module, dbHelperProvider);
  }
}
