/*
 * Gives access to a purchase store backed by a SharedPreferencesStore opened under a fixed name
 * for the given Context.
 */
package com.rk.elvolor.settings;

import android.content.Context;

import com.rk.billing.Product;
import com.rk.billing.PurchaseStore;
import com.rk.billing.SharedPreferencesStore;

public class SettingsHolder {

    private final PurchaseStore prefs;

    public SettingsHolder(Context c) {
        prefs = new SharedPreferencesStore(c, "inbm");
    }

    public PurchaseStore getPrefs() {
        return prefs;
    }

    public static class Keys {
        /**
         * Shared Product constant, created once when Keys is first loaded.
         */
        public static final Product proKey = new Product("cba", "wallpaper_pro");
    }
}
