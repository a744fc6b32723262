/*
 * Pairs the lazy class key's name string with a static field typed as WishlistViewModel.
 */
package com.dalravan.tfd.presentation.wishlist;

public final class WishlistViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WishlistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.wishlist.WishlistViewModel";
}
