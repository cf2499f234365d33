/*
 * Declares how a ConfigContentContainer view receives its dependencies.
 */
package com.rk.elvolor.di.component;

import com.elvolor.view.ConfigContentContainer;

public interface ConfigContentInjector {

    void inject(ConfigContentContainer container);
}
