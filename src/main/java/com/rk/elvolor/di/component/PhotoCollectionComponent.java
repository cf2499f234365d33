/*
 * Declares the single method through which a PhotoCollectionDialog receives its injected members.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.PhotoCollectionDialog;

/**
 * Injects PhotoCollectionDialog; obtained through AppComponents.getPhotoCollectionComponent.
 */
public interface PhotoCollectionComponent {

    void inject(PhotoCollectionDialog view);

}
