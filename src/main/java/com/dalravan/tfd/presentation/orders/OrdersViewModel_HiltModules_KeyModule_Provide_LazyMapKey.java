/*
 * Ties the key-module lazy map key's string name to a field of type OrdersViewModel.
 */
package com.dalravan.tfd.presentation.orders;

public final class OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
   static OrdersViewModel keepFieldType;

   public static String lazyClassKeyName = "com.dalravan.tfd.presentation.orders.OrdersViewModel";
}
