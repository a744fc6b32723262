/*
 * Supplies the boxed true flag for OrdersViewModel's key-module map entry through one shared
 * factory instance.
 */
package com.dalravan.tfd.presentation.orders;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrdersViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers creating the single instance until create() first runs, and JVM class
  // initialization makes that thread-safe.
  private static final class InstanceHolder {
    static final OrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
