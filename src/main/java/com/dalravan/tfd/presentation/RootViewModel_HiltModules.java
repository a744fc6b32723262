/*
 * Registers RootViewModel in two Dagger maps keyed lazily by its class. KeyModule puts true under
 * that key, and BindsModule maps the same key to the view model as a ViewModel.
 */
package com.dalravan.tfd.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RootViewModel_HiltModules {
  /**
   * With the constructor private, the outer class cannot be created from outside and only groups
   * the two nested modules.
   */
  private RootViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RootViewModel.class)
    public abstract ViewModel binds(RootViewModel vm);
  }
}
