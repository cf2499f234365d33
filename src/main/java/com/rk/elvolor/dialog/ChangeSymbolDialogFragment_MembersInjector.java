/*
 * Fills ChangeSymbolDialogFragment's contentStore and analytics from two Providers, requesting
 * contentStore first and then analytics on each injectMembers call. A null fragment throws
 * NullPointerException before either provider is asked. Null providers are rejected only by the
 * constructor's assertions, which run only when assertions are enabled.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

public final class ChangeSymbolDialogFragment_MembersInjector implements dagger.MembersInjector<ChangeSymbolDialogFragment> {
  private final javax.inject.Provider<AppConfig> contentStoreProvider;
  private final javax.inject.Provider<AnalyticsEvents> analyticsProvider;

  public ChangeSymbolDialogFragment_MembersInjector(javax.inject.Provider<AppConfig> contentStoreProvider, javax.inject.Provider<AnalyticsEvents> analyticsProvider) {  
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ChangeSymbolDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct assignments rely on the fragment's fields being package-private, since this
    // class shares their package.
    instance.contentStore = contentStoreProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static dagger.MembersInjector<ChangeSymbolDialogFragment> create(javax.inject.Provider<AppConfig> contentStoreProvider, javax.inject.Provider<AnalyticsEvents> analyticsProvider) {  
    return new ChangeSymbolDialogFragment_MembersInjector(contentStoreProvider, analyticsProvider);
  }
}
