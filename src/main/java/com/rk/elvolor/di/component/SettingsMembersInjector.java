package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.AppPickerDialog;

/**
 * Injects AppPickerDialog; obtained through AppComponents.getAppPickerComponent, implemented by
 * SettingsInjector.
 */
public interface SettingsMembersInjector {

    void inject(AppPickerDialog appPickerDialog);
}
