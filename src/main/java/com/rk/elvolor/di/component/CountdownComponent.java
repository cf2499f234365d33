/*
 * Declares the injection method CountdownDialog uses; AppComponents holds its instance.
 */
package com.rk.elvolor.di.component;

import com.rk.elvolor.dialog.CountdownDialog;

public interface CountdownComponent {

    void inject(CountdownDialog countdownDialog);
}
