package com.rk.elvolor;

import com.rk.elvolor.util.PermissionPrefs;

/**
 * Sets PermissionRequesterActivity.permissionStore. That field is package-private, so this class
 * in the same package can assign it.
 */
public final class PermissionRequesterActivityMembersInjector implements a.a<PermissionRequesterActivity> {
  private final c.a.a<PermissionPrefs> permissionStoreProvider;

  public PermissionRequesterActivityMembersInjector(
      c.a.a<PermissionPrefs> permissionStoreProvider) {
    assert permissionStoreProvider != null;
    this.permissionStoreProvider = permissionStoreProvider;
  }

  public static a.a<PermissionRequesterActivity> create(
      c.a.a<PermissionPrefs> permissionStoreProvider) {
    return new PermissionRequesterActivityMembersInjector(permissionStoreProvider);
  }

  @Override
  public void a(PermissionRequesterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any value already in the field.
    instance.permissionStore = permissionStoreProvider.b();
  }
}
