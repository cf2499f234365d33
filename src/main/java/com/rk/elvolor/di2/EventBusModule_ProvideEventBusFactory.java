package com.rk.elvolor.di2;

import com.rk.elvolor.util.FeatureSupport;

/**
 * Unlike the other factories here, this one hands out one shared FeatureSupport, because the
 * module returns its stored field.
 */
public final class EventBusModule_ProvideEventBusFactory implements dagger.internal.Factory<FeatureSupport> {
  private final EventBusModule module;

  public EventBusModule_ProvideEventBusFactory(EventBusModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FeatureSupport get() {  
    return provideEventBus();
  }

  public FeatureSupport provideEventBus() {  
    // The stored field goes to a.a.c_2.a with the non-@Nullable message, the same way the new
    // instances from the other modules do.
    return dagger.internal.Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<FeatureSupport> create(EventBusModule module) {  
    return new EventBusModule_ProvideEventBusFactory(module);
  }
}
