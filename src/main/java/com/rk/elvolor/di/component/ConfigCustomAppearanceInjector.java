/*
 * Single injection method for ConfigCustomAppearanceContainer; AppComponents returns its instance.
 */
package com.rk.elvolor.di.component;

import com.elvolor.view.ConfigCustomAppearanceContainer;

public interface ConfigCustomAppearanceInjector {

    void inject(ConfigCustomAppearanceContainer container);
}
