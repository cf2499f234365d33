package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

/**
 * Sets contentStore and analytics on an existing fragment. Those fields are package-private so
 * this class in the same package can write them.
 */
public final class ChangeMottoDialogFragment_MembersInjector implements a.a_2<ChangeMottoDialogFragment> {
  private final c.a.a_2<AppConfig> contentStoreProvider;
  private final c.a.a_2<AnalyticsEvents> analyticsProvider;

  public ChangeMottoDialogFragment_MembersInjector(c.a.a_2<AppConfig> contentStoreProvider, c.a.a_2<AnalyticsEvents> analyticsProvider) {  
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void a(ChangeMottoDialogFragment instance) {  
    // A null instance fails here with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks both providers again, so nothing is reused between fragments by this
    // class.
    instance.contentStore = contentStoreProvider.b();
    instance.analytics = analyticsProvider.b();
  }

  public static a.a_2<ChangeMottoDialogFragment> create(c.a.a_2<AppConfig> contentStoreProvider, c.a.a_2<AnalyticsEvents> analyticsProvider) {  
    return new ChangeMottoDialogFragment_MembersInjector(contentStoreProvider, analyticsProvider);
  }
}
