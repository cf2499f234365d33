package com.rk.elvolor.di2;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AppConfig;

/**
 * Factory for ContentStoreModule.provideContentStore. It depends on a SettingsHolder provider
 * rather than on a single instance.
 */
public final class ContentStoreModule_ProvideContentStoreFactory implements a.a.b_2<AppConfig> {
  private final ContentStoreModule module;
  private final c.a.a_2<SettingsHolder> dbHelperProvider;

  public ContentStoreModule_ProvideContentStoreFactory(ContentStoreModule module, c.a.a_2<SettingsHolder> dbHelperProvider) {  
    assert module != null;
    this.module = module;
    // The same applies as for module: with assertions off, a null provider only fails on the first
    // b().
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public AppConfig b() {  
    return provideContentStore();
  }

  public AppConfig provideContentStore() {  
    // The SettingsHolder is requested again on every call, so AppConfigs share one only if
    // dbHelperProvider returns the same object.
    return a.a.c_2.a(module.provideContentStore(dbHelperProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<AppConfig> create(ContentStoreModule module, c.a.a_2<SettingsHolder> dbHelperProvider) {  
    return new ContentStoreModule_ProvideContentStoreFactory(module, dbHelperProvider);
  }
}
