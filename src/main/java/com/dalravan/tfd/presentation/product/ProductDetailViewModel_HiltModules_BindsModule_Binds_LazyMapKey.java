/*
 * Ties the binds-module lazy map key's string name to a field of type ProductDetailViewModel.
 */
package com.dalravan.tfd.presentation.product;

public final class ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
   static ProductDetailViewModel keepFieldType;

   public static String lazyClassKeyName = "com.dalravan.tfd.presentation.product.ProductDetailViewModel";
}
