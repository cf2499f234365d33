package com.rk.elvolor.di2;

import com.rk.elvolor.settings.SettingsHolder;

/**
 * Factory for DbModule.provideDbHelper. It delegates on every get() and caches nothing itself.
 */
public final class DbModule_ProvideDbHelperFactory implements dagger.internal.Factory<SettingsHolder> {
  private final DbModule module;

  public DbModule_ProvideDbHelperFactory(DbModule module) {  
    // With assertions disabled, which is the Java default, a null module instead fails with
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsHolder get() {  
    return provideDbHelper();
  }

  public SettingsHolder provideDbHelper() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SettingsHolder> create(DbModule module) {  
    return new DbModule_ProvideDbHelperFactory(module);
  }
}
