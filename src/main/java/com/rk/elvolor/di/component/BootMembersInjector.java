package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.GestureConfigDialog;

/**
 * Injects GestureConfigDialog; obtained through AppComponents.getGestureConfigComponent,
 * implemented by BootInjector.
 */
public interface BootMembersInjector {

    void inject(GestureConfigDialog gestureConfigDialog);
}
