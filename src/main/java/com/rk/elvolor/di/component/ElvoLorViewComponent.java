package com.rk.elvolor.di.component;

import com.elvolor.view.ElvoLorView;

/**
 * Injects ElvoLorView; obtained through AppComponents.getElvoLorViewComponent.
 */
public interface ElvoLorViewComponent {

    void inject(ElvoLorView elvoLorView);

}
