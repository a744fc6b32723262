/*
 * Holds AuthViewModel's class-name string for KeyModule's lazy map entry, plus a typed field.
 */
package com.dalravan.tfd.presentation.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
