/*
 * Creates RootViewModel from providers of AuthRepository, ProfileRepository and
 * SessionCoordinator. Two of its inputs are typed by the domain repository package rather than the
 * data-layer implementations. The third is the concrete SessionCoordinator, which
 * SessionCoordinator_Factory can build.
 */
package com.dalravan.tfd.presentation;

import com.dalravan.tfd.data.SessionCoordinator;
import com.dalravan.tfd.domain.repository.AuthRepository;
import com.dalravan.tfd.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<SessionCoordinator> sessionCoordinatorProvider;

  private RootViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<SessionCoordinator> sessionCoordinatorProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
  }

  @Override
  public RootViewModel get() {
    // All three providers are asked on every call, left to right, and a new view model is returned
    // each time.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get(), sessionCoordinatorProvider.get());
  }

  public static RootViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<SessionCoordinator> sessionCoordinatorProvider) {
    return new RootViewModel_Factory(authRepositoryProvider, profileRepositoryProvider, sessionCoordinatorProvider);
  }

  /**
   * Direct construction path for callers that already hold the three dependencies.
   */
  public static RootViewModel newInstance(AuthRepository authRepository,
      ProfileRepository profileRepository, SessionCoordinator sessionCoordinator) {
    return new RootViewModel(authRepository, profileRepository, sessionCoordinator);
  }
}
