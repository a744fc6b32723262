package com.dalravan.tfd.presentation;

// Pojo holding information about the key
public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keep this in step with RootViewModel's fully qualified name if the class moves.
   */
  static RootViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalravan.tfd.presentation.RootViewModel";
}
