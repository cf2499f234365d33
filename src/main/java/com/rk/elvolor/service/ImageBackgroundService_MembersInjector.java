/*
 * Assigns the service's settings field from an AppConfig provider, so the service gets it without
 * a constructor parameter; create and the constructor only store the provider.
 */
package com.rk.elvolor.service;

import com.rk.elvolor.util.AppConfig;

public final class ImageBackgroundService_MembersInjector implements dagger.MembersInjector<ImageBackgroundService> {
    private final javax.inject.Provider<AppConfig> settingsProvider;

    public ImageBackgroundService_MembersInjector(javax.inject.Provider<AppConfig> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static dagger.MembersInjector<ImageBackgroundService> create(
            javax.inject.Provider<AppConfig> settingsProvider) {
        return new ImageBackgroundService_MembersInjector(settingsProvider);
    }

    @Override
    public void injectMembers(ImageBackgroundService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether services share one instance depends
        // on how it is bound.
        instance.settings = settingsProvider.get();
    }
}
