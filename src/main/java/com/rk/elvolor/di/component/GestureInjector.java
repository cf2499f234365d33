package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ChangeSymbolDialogFragment;

/**
 * Injects ChangeSymbolDialogFragment; obtained through AppComponents.getChangeSymbolComponent,
 * implemented by GestureInjectorImpl.
 */
public interface GestureInjector {

    void inject(ChangeSymbolDialogFragment dialog);
}
