/*
 * Dagger members injector that sets PhotoCollectionDialog's settings field from one provider. Each
 * injectMembers call takes a fresh get() from that provider.
 */
package com.rk.elvolor.dialog;

import com.rk.elvolor.util.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhotoCollectionDialogInjector implements MembersInjector<PhotoCollectionDialog> {
  private final Provider<AppConfig> settingsProvider;
  public PhotoCollectionDialogInjector(Provider<AppConfig> settingsProvider) {  
    // The check runs only with assertions enabled; otherwise a null provider fails later, at
    // get().
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<PhotoCollectionDialog> create(Provider<AppConfig> settingsProvider) {
      return new PhotoCollectionDialogInjector(settingsProvider);
  }

  @Override
  public void injectMembers(PhotoCollectionDialog instance) {
    // A null target throws before settings is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  instance.settings = settingsProvider.get();
  }
}
