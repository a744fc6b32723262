/*
 * Pairs the lazy class key's name string with a static field typed as AddressesViewModel.
 */
package com.dalravan.tfd.presentation.profile;

public final class AddressesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddressesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.profile.AddressesViewModel";
}
