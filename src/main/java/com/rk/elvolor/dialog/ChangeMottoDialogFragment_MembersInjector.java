/*
 * Assigns ChangeMottoDialogFragment's contentStore and analytics fields from two Providers, asking
 * each provider for a value on every injectMembers call, contentStore first. A null fragment
 * throws NullPointerException before either provider is used. Null providers are caught only by
 * the constructor's assertions, which are off unless enabled.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class ChangeMottoDialogFragment_MembersInjector implements dagger.MembersInjector<ChangeMottoDialogFragment> {
  private final javax.inject.Provider<AppConfig> contentStoreProvider;
  private final javax.inject.Provider<AnalyticsEvents> analyticsProvider;

  public ChangeMottoDialogFragment_MembersInjector(javax.inject.Provider<AppConfig> contentStoreProvider, javax.inject.Provider<AnalyticsEvents> analyticsProvider) {  
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ChangeMottoDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct writes compile because the fragment's fields are package-private and this class
    // is in the same package.
    instance.contentStore = contentStoreProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static dagger.MembersInjector<ChangeMottoDialogFragment> create(javax.inject.Provider<AppConfig> contentStoreProvider, javax.inject.Provider<AnalyticsEvents> analyticsProvider) {  
    return new ChangeMottoDialogFragment_MembersInjector(contentStoreProvider, analyticsProvider);
  }
}
