package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ContentDetailsDialog;

/**
 * Injects ContentDetailsDialog; obtained through AppComponents.getContentDetailsComponent.
 */
public interface ReceiverInjector {

    void inject(ContentDetailsDialog contentDetailsDialog);
}
