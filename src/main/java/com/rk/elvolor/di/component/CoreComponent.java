/*
 * Exposes the four shared objects the injectors here read: settings holder, analytics events,
 * settings store and permission preferences.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.PermissionPrefs;

public interface CoreComponent {

    SettingsHolder getSettingsHolder();

    AnalyticsEvents getAnalyticsEvents();

    AppConfig getSettingsStore();

    PermissionPrefs getPreferences();
}
