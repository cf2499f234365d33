package com.rk.elvolor.di.component;

import com.elvolor.view.ConfigGestureContainer;

/**
 * Injects ConfigGestureContainer; obtained through AppComponents.getGestureComponent.
 */
public interface ConfigGestureInjector {

    void inject(ConfigGestureContainer container);
}
