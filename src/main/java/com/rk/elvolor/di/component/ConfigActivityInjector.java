/*
 * Declares the injection method that ConfigActivity uses to receive its dependencies.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.ConfigActivity;

public interface ConfigActivityInjector {

    void inject(ConfigActivity configActivity);
}
