/*
 * Ties the key-module lazy map key's string name to a field of type ProfileSetupViewModel.
 */
package com.dalravan.tfd.presentation.onboarding;

public final class ProfileSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
   static ProfileSetupViewModel keepFieldType;

   public static String lazyClassKeyName = "com.dalravan.tfd.presentation.onboarding.ProfileSetupViewModel";
}
