package com.rk.elvolor.di2;

import com.rk.elvolor.settings.SettingsHolder;

/**
 * Factory for DbModule.provideDbHelper. It delegates on every b() and caches nothing itself.
 */
public final class DbModule_ProvideDbHelperFactory implements a.a.b_2<SettingsHolder> {
  private final DbModule module;

  public DbModule_ProvideDbHelperFactory(DbModule module) {  
    // With assertions disabled, which is the Java default, a null module instead fails with
    // NullPointerException on the first b().
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsHolder b() {  
    return provideDbHelper();
  }

  public SettingsHolder provideDbHelper() {  
    return a.a.c_2.a(module.provideDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<SettingsHolder> create(DbModule module) {  
    return new DbModule_ProvideDbHelperFactory(module);
  }
}
