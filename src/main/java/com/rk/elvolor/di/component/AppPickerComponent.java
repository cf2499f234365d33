package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.AppPickerDialog;

/**
 * Injects AppPickerDialog; obtained through AppComponents.getAppPickerComponent, implemented by
 * AppPickerComponentImpl.
 */
public interface AppPickerComponent {

    void inject(AppPickerDialog appPickerDialog);
}
