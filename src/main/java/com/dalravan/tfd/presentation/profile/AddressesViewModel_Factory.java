/*
 * Builds AddressesViewModel for Dagger. The create method wraps a ProfileRepository provider, and
 * each get call pulls a repository from that provider and hands it to newInstance, which calls the
 * constructor directly.
 */
package com.dalravan.tfd.presentation.profile;

import com.dalravan.tfd.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressesViewModel_Factory implements Factory<AddressesViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private AddressesViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public AddressesViewModel get() {
    // Each call returns a new view model. Whether the repository is shared between them depends on
    // the provider's scope, not on this factory.
    return newInstance(profileRepositoryProvider.get());
  }

  public static AddressesViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new AddressesViewModel_Factory(profileRepositoryProvider);
  }

  public static AddressesViewModel newInstance(ProfileRepository profileRepository) {
    return new AddressesViewModel(profileRepository);
  }
}
