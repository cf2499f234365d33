package com.rk.elvolor.di2;

import com.rk.elvolor.util.FeatureSupport;

/**
 * Unlike the other factories here, this one hands out one shared FeatureSupport, because the
 * module returns its stored field.
 */
public final class FeatureSupportModule_ProvideFeatureSupportFactory implements dagger.internal.Factory<FeatureSupport> {
  private final FeatureSupportModule module;

  public FeatureSupportModule_ProvideFeatureSupportFactory(FeatureSupportModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FeatureSupport get() {  
    return provideFeatureSupport();
  }

  public FeatureSupport provideFeatureSupport() {  
    // The stored field goes to Preconditions.checkNotNull with the non-@Nullable message, the same
    // way the new instances from the other modules do.
    return dagger.internal.Preconditions.checkNotNull(module.provideFeatureSupport(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<FeatureSupport> create(FeatureSupportModule module) {  
    return new FeatureSupportModule_ProvideFeatureSupportFactory(module);
  }
}
