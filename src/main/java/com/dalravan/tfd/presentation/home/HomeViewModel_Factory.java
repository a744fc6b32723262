/*
 * Builds HomeViewModel instances for Dagger from three repository providers. create stores them,
 * and each get() pulls one value from every provider in constructor order (catalog, cart,
 * wishlist) and passes them to newInstance. newInstance calls the constructor directly and can be
 * used when the repositories are already at hand.
 */
package com.dalravan.tfd.presentation.home;

import com.dalravan.tfd.domain.repository.CartRepository;
import com.dalravan.tfd.domain.repository.CatalogRepository;
import com.dalravan.tfd.domain.repository.WishlistRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private HomeViewModel_Factory(Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Builds a new view model on every call. The repositories are as shared as their providers
    // make them.
    return newInstance(catalogRepositoryProvider.get(), cartRepositoryProvider.get(), wishlistRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    // The constructor is private, so this is the only way to build the factory, and the providers
    // are kept as given.
    return new HomeViewModel_Factory(catalogRepositoryProvider, cartRepositoryProvider, wishlistRepositoryProvider);
  }

  public static HomeViewModel newInstance(CatalogRepository catalogRepository,
      CartRepository cartRepository, WishlistRepository wishlistRepository) {
    return new HomeViewModel(catalogRepository, cartRepository, wishlistRepository);
  }
}
