/*
 * Ties the binds-module lazy map key's string name to a field of type OrderDetailViewModel.
 */
package com.dalravan.tfd.presentation.orders;

public final class OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
   static OrderDetailViewModel keepFieldType;

   public static String lazyClassKeyName = "com.dalravan.tfd.presentation.orders.OrderDetailViewModel";
}
