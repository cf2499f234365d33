/*
 * Declares the one injection method for ImageBackgroundService instances.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.service.ImageBackgroundService;

public interface BackgroundServiceInjector {

    void inject(ImageBackgroundService service);
}
