package com.rk.elvolor.di.component;

import com.elvolor.view.ElvoLorView;

/**
 * Injects ElvoLorView; obtained through AppComponents.getElvoLorViewComponent.
 */
public interface ViewPanelInjector {

    void inject(ElvoLorView elvoLorView);

}
