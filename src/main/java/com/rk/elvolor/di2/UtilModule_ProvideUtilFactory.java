package com.rk.elvolor.di2;

import com.rk.elvolor.util.AnalyticsEvents;

/**
 * Factory for UtilModule.provideUtil. get() and provideUtil() give the same result, and each call
 * creates a new AnalyticsEvents.
 */
public final class UtilModule_ProvideUtilFactory implements dagger.internal.Factory<AnalyticsEvents> {
  private final UtilModule module;

  public UtilModule_ProvideUtilFactory(UtilModule module) {  
    // Assertions are off by default in Java, so a null module usually fails later, on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AnalyticsEvents get() {  
    return provideUtil();
  }

  public AnalyticsEvents provideUtil() {  
    // The module's result is passed to Preconditions.checkNotNull together with the non-@Nullable @Provides
    // message.
    return dagger.internal.Preconditions.checkNotNull(module.provideUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AnalyticsEvents> create(UtilModule module) {  
    return new UtilModule_ProvideUtilFactory(module);
  }
}
