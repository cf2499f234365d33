/*
 * Stores one boolean per permission name in the private "pref-perm" preferences;
 * isPermanentlyDenied reads false for names never set.
 */
package com.rk.elvolor.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PermissionPrefs {

    private final SharedPreferences prefs;

    public PermissionPrefs(Context context){
        super();
        this.prefs = context.getSharedPreferences("pref-perm", Context.MODE_PRIVATE);
    }

    public void setPermission(String permission, boolean denied){
        // apply() commits in the background; reads see the new value at once.
        prefs.edit().putBoolean(permission, denied).apply();
    }

    public boolean isPermanentlyDenied(String permission){
        return prefs.getBoolean(permission, false);
    }
}
