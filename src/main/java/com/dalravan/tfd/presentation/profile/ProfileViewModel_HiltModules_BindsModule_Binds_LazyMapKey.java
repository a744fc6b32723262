/*
 * Pairs the lazy class key's name string with a static field typed as ProfileViewModel.
 */
package com.dalravan.tfd.presentation.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.profile.ProfileViewModel";
}
