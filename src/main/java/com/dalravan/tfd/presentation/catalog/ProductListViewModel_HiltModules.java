/*
 * Registers ProductListViewModel with Dagger under a lazy class key. BindsModule puts the instance
 * into a map of ViewModel, and KeyModule puts a true flag into a map under the same key, so a
 * lookup can test for the class without creating it.
 */
package com.dalravan.tfd.presentation.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductListViewModel_HiltModules {
  private ProductListViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductListViewModel.class)
    public abstract ViewModel binds(ProductListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
