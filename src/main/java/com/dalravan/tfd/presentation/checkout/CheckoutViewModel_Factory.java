/*
 * Builds CheckoutViewModel instances for Dagger from three repository providers. create stores the
 * providers, and each get() asks every provider for a value in constructor order (cart, profile,
 * order) before passing them to newInstance. newInstance calls the constructor directly and can be
 * used without providers.
 */
package com.dalravan.tfd.presentation.checkout;

import com.dalravan.tfd.domain.repository.CartRepository;
import com.dalravan.tfd.domain.repository.OrderRepository;
import com.dalravan.tfd.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private CheckoutViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Builds a new view model on every call. The repositories are as shared as their providers
    // make them.
    return newInstance(cartRepositoryProvider.get(), profileRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    // The constructor is private, so this is the only entry point, and the providers are kept
    // without checks.
    return new CheckoutViewModel_Factory(cartRepositoryProvider, profileRepositoryProvider, orderRepositoryProvider);
  }

  public static CheckoutViewModel newInstance(CartRepository cartRepository,
      ProfileRepository profileRepository, OrderRepository orderRepository) {
    return new CheckoutViewModel(cartRepository, profileRepository, orderRepository);
  }
}
