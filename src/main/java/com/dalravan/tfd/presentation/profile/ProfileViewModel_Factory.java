/*
 * Builds ProfileViewModel for Dagger from two providers, one for ProfileRepository and one for
 * AuthRepository, captured by create. Each get call resolves both providers and passes the results
 * to newInstance, which invokes the two-argument constructor.
 */
package com.dalravan.tfd.presentation.profile;

import com.dalravan.tfd.domain.repository.AuthRepository;
import com.dalravan.tfd.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The profile provider is read before the auth provider, matching the constructor's parameter
    // order. A new ProfileViewModel is built on every call.
    return newInstance(profileRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProfileViewModel_Factory(profileRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Lets code that already holds both repositories build the view model without going through
   * providers.
   */
  public static ProfileViewModel newInstance(ProfileRepository profileRepository,
      AuthRepository authRepository) {
    return new ProfileViewModel(profileRepository, authRepository);
  }
}
