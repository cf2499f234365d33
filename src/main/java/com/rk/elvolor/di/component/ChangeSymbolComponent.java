package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ChangeSymbolDialogFragment;

/**
 * Injects ChangeSymbolDialogFragment; obtained through AppComponents.getChangeSymbolComponent,
 * implemented by ChangeSymbolComponentImpl.
 */
public interface ChangeSymbolComponent {

    void inject(ChangeSymbolDialogFragment dialog);
}
