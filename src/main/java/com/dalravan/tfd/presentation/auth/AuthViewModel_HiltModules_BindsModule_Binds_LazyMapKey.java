/*
 * Holds AuthViewModel's class-name string for use as a lazy map key, plus a typed field.
 */
package com.dalravan.tfd.presentation.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
