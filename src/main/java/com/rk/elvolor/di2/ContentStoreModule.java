package com.rk.elvolor.di2;

import android.content.Context;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AppConfig;

/**
 * Builds AppConfig from the context given at construction and a SettingsHolder supplied on each
 * call.
 */
public class ContentStoreModule {

    Context context;

    /**
     * Constructor that requires a context, used to construct {@link AppConfig}.
     *
     * @param context The context used to construct {@link AppConfig}.
     */
    public ContentStoreModule(Context context) {
        super();
        this.context = context;
    }

    /**  Provides a new instance of {@link AppConfig}. */
    AppConfig provideContentStore(SettingsHolder dbHelper) {
        // Each call makes a new AppConfig, but every one of them shares the same stored context.
        return new AppConfig(context, dbHelper);
    }
}
