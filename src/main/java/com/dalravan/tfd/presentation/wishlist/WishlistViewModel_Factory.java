/*
 * Builds WishlistViewModel for Dagger from a WishlistRepository provider and a CartRepository
 * provider, both captured by create. Each get call resolves both providers and passes the results
 * to newInstance, which invokes the two-argument constructor.
 */
package com.dalravan.tfd.presentation.wishlist;

import com.dalravan.tfd.domain.repository.CartRepository;
import com.dalravan.tfd.domain.repository.WishlistRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WishlistViewModel_Factory implements Factory<WishlistViewModel> {
  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private WishlistViewModel_Factory(Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  @Override
  public WishlistViewModel get() {
    // The wishlist provider is read before the cart provider, matching the constructor's parameter
    // order. A new WishlistViewModel is built on every call.
    return newInstance(wishlistRepositoryProvider.get(), cartRepositoryProvider.get());
  }

  public static WishlistViewModel_Factory create(
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    return new WishlistViewModel_Factory(wishlistRepositoryProvider, cartRepositoryProvider);
  }

  /**
   * Lets code that already holds both repositories construct the view model without providers.
   */
  public static WishlistViewModel newInstance(WishlistRepository wishlistRepository,
      CartRepository cartRepository) {
    return new WishlistViewModel(wishlistRepository, cartRepository);
  }
}
