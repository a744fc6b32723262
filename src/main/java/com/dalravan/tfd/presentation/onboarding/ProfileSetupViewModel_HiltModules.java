/*
 * Registers ProfileSetupViewModel under one lazy class key in two Dagger map multibindings, one
 * holding the ViewModel and one holding a flag.
 */
package com.dalravan.tfd.presentation.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileSetupViewModel_HiltModules {
  private ProfileSetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileSetupViewModel.class)
    public abstract ViewModel binds(ProfileSetupViewModel vm);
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
    @LazyClassKey(ProfileSetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
