package com.dalravan.tfd.presentation;

// Pojo holding information about the key
public final class RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RootViewModel keepFieldType;

  /**
   * Must equal RootViewModel's fully qualified name, because the key is matched by this string.
   */
  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.RootViewModel";
}
