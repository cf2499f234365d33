/*
 * Declares one method that fills the injected members of a ContentDetailsDialog it is given.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ContentDetailsDialog;

/**
 * Injects ContentDetailsDialog; obtained through AppComponents.getContentDetailsComponent.
 */
public interface ContentDetailsComponent {

    void inject(ContentDetailsDialog contentDetailsDialog);
}
