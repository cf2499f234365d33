package com.rk.elvolor.di2;

import com.rk.elvolor.util.FeatureSupport;

/** Provides the {@link FeatureSupport} instance passed to the constructor. */
public class EventBusModule {

    /**
     * This is the single FeatureSupport handed out by this module; it is never replaced after
     * construction.
     */
    FeatureSupport eventBus;

    /**
     * Constructor requesting an instance of {@link FeatureSupport}.
     *
     * @param eventBus The object to be returned by {@link #provideEventBus()}.
     */
    public EventBusModule(FeatureSupport eventBus) {
        super();
        this.eventBus = eventBus;
    }

    /**
     * Provides the held instance of {@link FeatureSupport}.
     *
     * @return The instance passed to the constructor.
     */
    FeatureSupport provideEventBus() {
        // Always returns the object given to the constructor, so every caller shares it. A null
        // passed in comes back as null.
        return this.eventBus;
    }
}
