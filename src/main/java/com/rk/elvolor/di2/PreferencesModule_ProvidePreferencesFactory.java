package com.rk.elvolor.di2;

import com.rk.elvolor.util.PermissionPrefs;

/**
 * Factory for PreferencesModule.providePreferences. It holds no instance, so each b() yields a
 * freshly built PermissionPrefs.
 */
public final class PreferencesModule_ProvidePreferencesFactory implements a.a.b_2<PermissionPrefs> {
  private final PreferencesModule module;

  public PreferencesModule_ProvidePreferencesFactory(PreferencesModule module) {  
    // With assertions off, a null module only fails at the first b().
    assert module != null;
    this.module = module;
  }

  @Override
  public PermissionPrefs b() {  
    return providePreferences();
  }

  public PermissionPrefs providePreferences() {  
    return a.a.c_2.a(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<PermissionPrefs> create(PreferencesModule module) {  
    return new PreferencesModule_ProvidePreferencesFactory(module);
  }
}
