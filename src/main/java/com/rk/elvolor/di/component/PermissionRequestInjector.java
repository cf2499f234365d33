/*
 * Declares the injection method for PermissionRequesterActivity; AppComponents builds its
 * instance.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.PermissionRequesterActivity;

public interface PermissionRequestInjector {

    void inject(PermissionRequesterActivity view);
}
