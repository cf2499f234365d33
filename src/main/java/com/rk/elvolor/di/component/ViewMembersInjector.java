package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.TimeZoneDialog;

/**
 * Injects TimeZoneDialog; obtained through AppComponents.getTimeZoneComponent, implemented by
 * ViewInjector.
 */
public interface ViewMembersInjector {

    void inject(TimeZoneDialog timeZoneDialog);
}
