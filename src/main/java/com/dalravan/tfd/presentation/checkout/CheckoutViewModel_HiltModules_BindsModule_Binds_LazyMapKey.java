/*
 * Holds CheckoutViewModel's class-name string for use as a lazy map key, plus a typed field.
 */
package com.dalravan.tfd.presentation.checkout;

public final class CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.checkout.CheckoutViewModel";

  static CheckoutViewModel keepFieldType;
}
