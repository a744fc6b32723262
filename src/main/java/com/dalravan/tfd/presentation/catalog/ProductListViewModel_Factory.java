/*
 * Builds ProductListViewModel instances for Dagger from four providers. create stores the
 * providers once. Each get() pulls a value from every provider in constructor order and hands them
 * to newInstance, which calls the constructor directly. newInstance can also be called on its own
 * when the four dependencies are already at hand.
 */
package com.dalravan.tfd.presentation.catalog;

import androidx.lifecycle.SavedStateHandle;

import com.dalravan.tfd.domain.repository.CartRepository;
import com.dalravan.tfd.domain.repository.CatalogRepository;
import com.dalravan.tfd.domain.repository.WishlistRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductListViewModel_Factory implements Factory<ProductListViewModel> {
  /**
   * Read on each get() together with the other three providers, never cached in this class.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private ProductListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
  }

  @Override
  public ProductListViewModel get() {
    // Makes a new ProductListViewModel on every call. Whether the repositories are shared depends
    // on how each provider scopes its value.
    return newInstance(savedStateHandleProvider.get(), catalogRepositoryProvider.get(), cartRepositoryProvider.get(), wishlistRepositoryProvider.get());
  }

  /**
   * The only way to build the factory, since the constructor is private. The providers are stored
   * as given, with no null checks.
   */
  public static ProductListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    return new ProductListViewModel_Factory(savedStateHandleProvider, catalogRepositoryProvider, cartRepositoryProvider, wishlistRepositoryProvider);
  }

  public static ProductListViewModel newInstance(SavedStateHandle savedStateHandle,
      CatalogRepository catalogRepository, CartRepository cartRepository,
      WishlistRepository wishlistRepository) {
    return new ProductListViewModel(savedStateHandle, catalogRepository, cartRepository, wishlistRepository);
  }
}
