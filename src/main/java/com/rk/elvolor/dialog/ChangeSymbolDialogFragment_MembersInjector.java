package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Sets contentStore and analytics on an existing fragment; the package-private fields allow this.
 */
public final class ChangeSymbolDialogFragment_MembersInjector implements a.a_2<ChangeSymbolDialogFragment> {
  private final c.a.a_2<AppConfig> contentStoreProvider;
  private final c.a.a_2<AnalyticsEvents> analyticsProvider;

  public ChangeSymbolDialogFragment_MembersInjector(c.a.a_2<AppConfig> contentStoreProvider, c.a.a_2<AnalyticsEvents> analyticsProvider) {  
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void a(ChangeSymbolDialogFragment instance) {  
    // A null instance is rejected with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A value is taken from each provider on every injection.
    instance.contentStore = contentStoreProvider.b();
    instance.analytics = analyticsProvider.b();
  }

  public static a.a_2<ChangeSymbolDialogFragment> create(c.a.a_2<AppConfig> contentStoreProvider, c.a.a_2<AnalyticsEvents> analyticsProvider) {  
    return new ChangeSymbolDialogFragment_MembersInjector(contentStoreProvider, analyticsProvider);
  }
}
