package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.GestureConfigDialog;

/**
 * Injects GestureConfigDialog; obtained through AppComponents.getGestureConfigComponent,
 * implemented by GestureConfigComponentImpl.
 */
public interface GestureConfigComponent {

    void inject(GestureConfigDialog gestureConfigDialog);
}
