package com.rk.elvolor.di2;

import android.content.Context;

import com.rk.elvolor.settings.SettingsHolder;

/** Provides {@link SettingsHolder}. */
public class DbModule {

    /**
     * This context is shared by every SettingsHolder that this module creates.
     */
    Context context;

    /**
     * Constructor that takes a context to construct {@link SettingsHolder}.
     *
     * @param context The context used to construct {@link SettingsHolder}.
     */
    public DbModule(Context context) {
        super();
        this.context = context;
    }

    /**
     * Provides a {@link SettingsHolder}.
     *
     * @return A new instance of {@link SettingsHolder}
     */
    SettingsHolder provideDbHelper() {
        // Every call builds a new SettingsHolder around the same context, so callers do not share
        // an instance through this method.
        return new SettingsHolder(context);
    }
}
