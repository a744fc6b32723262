/*
 * Holds CartViewModel's class-name string for KeyModule's lazy map entry, plus a typed field.
 */
package com.dalravan.tfd.presentation.cart;

public final class CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.cart.CartViewModel";

  static CartViewModel keepFieldType;
}
