/*
 * Dagger members injector that fills PermissionRequesterActivity.permissionStore from the provider
 * given at construction, asking it for a value on each injectMembers call.
 */
package com.rk.elvolor;

import com.rk.elvolor.util.PermissionPrefs;

public final class PermissionRequesterActivityMembersInjector implements dagger.MembersInjector<PermissionRequesterActivity> {
  private final javax.inject.Provider<PermissionPrefs> permissionStoreProvider;

  public PermissionRequesterActivityMembersInjector(
      javax.inject.Provider<PermissionPrefs> permissionStoreProvider) {
    assert permissionStoreProvider != null;
    this.permissionStoreProvider = permissionStoreProvider;
  }

  public static dagger.MembersInjector<PermissionRequesterActivity> create(
      javax.inject.Provider<PermissionPrefs> permissionStoreProvider) {
    return new PermissionRequesterActivityMembersInjector(permissionStoreProvider);
  }

  @Override
  public void injectMembers(PermissionRequesterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null activity has already been rejected above, before the provider is asked.
    instance.permissionStore = permissionStoreProvider.get();
  }
}
