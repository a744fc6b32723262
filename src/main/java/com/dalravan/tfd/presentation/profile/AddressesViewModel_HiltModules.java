/*
 * Adds AddressesViewModel to two Dagger multibinding maps under the same lazy class key.
 * BindsModule maps the key to the instance, typed as ViewModel, and KeyModule maps the same key to
 * a constant boolean.
 */
package com.dalravan.tfd.presentation.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressesViewModel_HiltModules {
  private AddressesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddressesViewModel.class)
    public abstract ViewModel binds(AddressesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddressesViewModel.class)
    public static boolean provide() {
      // The value is constant true, so this entry only records that the class key is present.
      return true;
    }
  }
}
