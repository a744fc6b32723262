/*
 * Registers ProductDetailViewModel under one lazy class key in two Dagger map multibindings, one
 * holding the ViewModel and one holding a flag.
 */
package com.dalravan.tfd.presentation.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductDetailViewModel_HiltModules {
  private ProductDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public abstract ViewModel binds(ProductDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this map records only which class keys are present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
