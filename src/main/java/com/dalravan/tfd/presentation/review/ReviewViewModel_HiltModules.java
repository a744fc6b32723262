/*
 * Adds ReviewViewModel to two Dagger multibinding maps under one lazy class key. BindsModule maps
 * the key to the instance, typed as ViewModel, and KeyModule maps it to a constant boolean.
 */
package com.dalravan.tfd.presentation.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewViewModel_HiltModules {
  private ReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewViewModel.class)
    public abstract ViewModel binds(ReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewViewModel.class)
    public static boolean provide() {
      // The value is constant true, so only the key's presence in the map carries information.
      return true;
    }
  }
}
