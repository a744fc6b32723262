/*
 * Supplies KeyModule's boolean map value through one shared factory. The get method boxes whatever
 * provide returns, and provide delegates to AddressesViewModel_HiltModules.KeyModule.provide.
 */
package com.dalravan.tfd.presentation.profile;

import dagger.internal.Factory;

public final class AddressesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * With the holder idiom, INSTANCE is built on the first create call, and the JVM's class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final AddressesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
