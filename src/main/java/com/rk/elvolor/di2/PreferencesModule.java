package com.rk.elvolor.di2;

import android.content.Context;

import com.rk.elvolor.util.PermissionPrefs;

/** Provides {@link PermissionPrefs}. */
public class PreferencesModule {

    /**
     * This context is kept for the module's lifetime and is passed to every PermissionPrefs it
     * creates.
     */
    Context context;

    /**
     * Constructor that requires a context, used to construct {@link PermissionPrefs}.
     *
     * @param context The context used to construct {@link PermissionPrefs}.
     */
    public PreferencesModule(Context context) {
        super();
        this.context = context;
    }

    /**
     * Provides an instance of {@link PermissionPrefs}.
     *
     * @return A new instance of {@link PermissionPrefs}
     */
    PermissionPrefs providePreferences() {
        // Returns a new PermissionPrefs per call, each built on the context held since
        // construction.
        return new PermissionPrefs(context);
    }
}
