package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.TimeZoneDialog;

/**
 * Injects TimeZoneDialog; obtained through AppComponents.getTimeZoneComponent, implemented by
 * TimeZoneComponentImpl.
 */
public interface TimeZoneComponent {

    void inject(TimeZoneDialog timeZoneDialog);
}
