package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ChangeMottoDialogFragment;

/**
 * Injects ChangeMottoDialogFragment; obtained through AppComponents.getChangeMottoComponent,
 * implemented by ChangeMottoComponentImpl.
 */
public interface ChangeMottoComponent {

    void inject(ChangeMottoDialogFragment dialog);
}
