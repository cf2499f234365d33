package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ChangeMottoDialogFragment;

/**
 * Injects ChangeMottoDialogFragment; obtained through AppComponents.getChangeMottoComponent,
 * implemented by LayoutInjectorImpl.
 */
public interface LayoutInjector {

    void inject(ChangeMottoDialogFragment dialog);
}
