/*
 * Fills the preferences field of an InlineNotification by calling provider.get() on each
 * injectMembers call.
 */
package com.elvolor.view;

import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InlineNotificationMembersInjector implements MembersInjector<InlineNotification> {
    private final Provider<AppConfig> provider;

    public InlineNotificationMembersInjector(Provider<AppConfig> provider) {
        // Checked only when assertions are enabled.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<InlineNotification> create(Provider<AppConfig> provider) {
        return new InlineNotificationMembersInjector(provider);
    }

    @Override
    public void injectMembers(InlineNotification instance) {
        // A null instance throws instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.preferences = provider.get();
        }
    }
}
