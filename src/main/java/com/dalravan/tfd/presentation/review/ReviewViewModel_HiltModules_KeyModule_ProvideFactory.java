/*
 * Supplies KeyModule's boolean map value through one shared factory. The get method boxes the
 * result of provide, which delegates to ReviewViewModel_HiltModules.KeyModule.provide.
 */
package com.dalravan.tfd.presentation.review;

import dagger.internal.Factory;

public final class ReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * With the holder idiom, INSTANCE is created on the first create call, and class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final ReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
