/*
 * Pairs the lazy class key's name string with a static field typed as ReviewViewModel.
 */
package com.dalravan.tfd.presentation.review;

public final class ReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.review.ReviewViewModel";
}
