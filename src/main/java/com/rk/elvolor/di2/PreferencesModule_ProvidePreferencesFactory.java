package com.rk.elvolor.di2;

import com.rk.elvolor.util.PermissionPrefs;

/**
 * Factory for PreferencesModule.providePreferences. It holds no instance, so each get() yields a
 * freshly built PermissionPrefs.
 */
public final class PreferencesModule_ProvidePreferencesFactory implements dagger.internal.Factory<PermissionPrefs> {
  private final PreferencesModule module;

  public PreferencesModule_ProvidePreferencesFactory(PreferencesModule module) {  
    // With assertions off, a null module only fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public PermissionPrefs get() {  
    return providePreferences();
  }

  public PermissionPrefs providePreferences() {  
    return dagger.internal.Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PermissionPrefs> create(PreferencesModule module) {  
    return new PreferencesModule_ProvidePreferencesFactory(module);
  }
}
