/*
 * Single injection method for ProductInfoDialog, obtained from
 * AppComponents.getProductInfoComponent.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.ProductInfoDialog;

public interface ProductInfoComponent {

    void inject(ProductInfoDialog fragment);
}
