/*
 * Holds HomeViewModel's class-name string for KeyModule's lazy map entry, plus a typed field.
 */
package com.dalravan.tfd.presentation.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
