/*
 * Interface only; AppComponents assigns its instance from ConfigLayoutPanelComponent's builder,
 * which shares the app core.
 */
package com.rk.elvolor.di.component;

import com.elvolor.view.ConfigLayoutPanelContainer;

/**
 * Injects ConfigLayoutPanelContainer; obtained through AppComponents.getLayoutPanelComponent.
 */
public interface ConfigLayoutPanelInjector {

    void inject(ConfigLayoutPanelContainer container);
}
