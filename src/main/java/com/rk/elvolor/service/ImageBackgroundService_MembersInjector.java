package com.rk.elvolor.service;

import com.rk.elvolor.util.AppConfig;

/**
 * Assigns ImageBackgroundService's only injected field, settings, from the provider given at
 * creation.
 */
public final class ImageBackgroundService_MembersInjector implements a.a_2<ImageBackgroundService> {
    private final c.a.a_2<AppConfig> settingsProvider;

    public ImageBackgroundService_MembersInjector(c.a.a_2<AppConfig> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static a.a_2<ImageBackgroundService> create(
            c.a.a_2<AppConfig> settingsProvider) {
        return new ImageBackgroundService_MembersInjector(settingsProvider);
    }

    /**
     * Rejects a null instance before touching it; on every call, settings is then assigned from
     * settingsProvider.
     */
    @Override
    public void a(ImageBackgroundService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = settingsProvider.b();
    }
}
