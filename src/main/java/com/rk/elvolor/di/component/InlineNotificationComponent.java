/*
 * Declares the single method through which an InlineNotification receives its injected members.
 */
package com.rk.elvolor.di.component;

import com.elvolor.view.InlineNotification;

/**
 * Injects InlineNotification; obtained through AppComponents.getInlineNotificationComponent.
 */
public interface InlineNotificationComponent {

    void inject(InlineNotification inlineNotification);

}
