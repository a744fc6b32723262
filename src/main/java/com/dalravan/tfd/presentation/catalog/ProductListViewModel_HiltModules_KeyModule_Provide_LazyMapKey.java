/*
 * Holds ProductListViewModel's class-name string for KeyModule's lazy map entry, plus a typed
 * field.
 */
package com.dalravan.tfd.presentation.catalog;

public final class ProductListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.catalog.ProductListViewModel";

  static ProductListViewModel keepFieldType;
}
