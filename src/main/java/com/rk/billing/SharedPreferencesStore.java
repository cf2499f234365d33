/*
 * Saves each product's Entitlement to a private SharedPreferences file. Keys are the product name
 * plus "_st" for the state and "_pr" for the price. Both methods are synchronized, so a read and a
 * write on one instance never interleave. A product with no saved state reads as state 128 with no
 * price. Products that share a name share entries.
 */
package com.rk.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStore implements PurchaseStore {

    private Context appContext;
    private String preferencesName;

    public SharedPreferencesStore(Context appContext, String preferencesName) {
        super();
        // Keeps the application context so the store holds no reference to an Activity.
        this.appContext = appContext.getApplicationContext();
        this.preferencesName = preferencesName;
    }

    @Override
    public synchronized void savePurchaseState(Product product, Entitlement entitlement) {
        String productName = product.getName();
        // commit writes synchronously, so the new state is stored before this method returns. Its
        // boolean result is ignored.
        getPreferences().edit()
                .putInt(productName + "_st", entitlement.getState())
                .putString(productName + "_pr", entitlement.getPrice())
                .commit();
    }

    @Override
    public synchronized Entitlement getPurchaseState(Product product) {
        String productName = product.getName();
        SharedPreferences preferences = getPreferences();
        Entitlement entitlement = new Entitlement();
        // The price is read only when a saved state exists. Otherwise the entitlement keeps its
        // default price.
        if (preferences.contains(productName + "_st")) {
            entitlement.setState(preferences.getInt(productName + "_st", 128));
            entitlement.setPrice(preferences.getString(productName + "_pr", null));
        } else {
            entitlement.setState(128);
        }
        return entitlement;
    }

    private SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
