/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean> whose get always yields true.
 */
package com.dalravan.tfd.presentation.catalog;

import dagger.internal.Factory;

public final class ProductListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization builds the single instance on the first create() call, and does so only
   * once, even across threads.
   */
  private static final class InstanceHolder {
    static final ProductListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
