/*
 * Holds CartViewModel's class-name string for use as a lazy map key, plus a typed field.
 */
package com.dalravan.tfd.presentation.cart;

public final class CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.cart.CartViewModel";

  static CartViewModel keepFieldType;
}
