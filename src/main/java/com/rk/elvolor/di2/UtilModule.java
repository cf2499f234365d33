/*
 * Hands out a new AnalyticsEvents on each provideUtil() call and keeps no state.
 */
package com.rk.elvolor.di2;

import com.rk.elvolor.util.AnalyticsEvents;

/** Provides {@link AnalyticsEvents}. */
public class UtilModule {
    AnalyticsEvents provideUtil() {
        return new AnalyticsEvents();
    }
}
