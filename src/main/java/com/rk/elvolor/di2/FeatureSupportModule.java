package com.rk.elvolor.di2;

import com.rk.elvolor.util.FeatureSupport;

/** Provides the {@link FeatureSupport} instance passed to the constructor. */
public class FeatureSupportModule {

    /**
     * This is the single FeatureSupport handed out by this module; it is never replaced after
     * construction.
     */
    FeatureSupport featureSupport;

    /**
     * Constructor requesting an instance of {@link FeatureSupport}.
     *
     * @param featureSupport The object to be returned by {@link #provideFeatureSupport()}.
     */
    public FeatureSupportModule(FeatureSupport featureSupport) {
        super();
        this.featureSupport = featureSupport;
    }

    /**
     * Provides the held instance of {@link FeatureSupport}.
     *
     * @return The instance passed to the constructor.
     */
    FeatureSupport provideFeatureSupport() {
        // Always returns the object given to the constructor, so every caller shares it. A null
        // passed in comes back as null.
        return this.featureSupport;
    }
}
