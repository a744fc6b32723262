/*
 * Builds ProductDetailViewModel from four providers. create stores them, and each get call pulls
 * one value from every provider in argument order and hands them to newInstance, which calls the
 * constructor directly.
 */
package com.dalravan.tfd.presentation.product;

import androidx.lifecycle.SavedStateHandle;

import com.dalravan.tfd.domain.repository.CartRepository;
import com.dalravan.tfd.domain.repository.CatalogRepository;
import com.dalravan.tfd.domain.repository.WishlistRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  // Providers stay unresolved here, so the saved state and repositories are obtained on each get
  // call rather than when the factory is built.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  // Private, so instances come only through create.
  private ProductDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // Arguments are fetched left to right, saved state first and wishlist repository last. Any
    // provider that throws stops construction before the ViewModel exists.
    return newInstance(savedStateHandleProvider.get(), catalogRepositoryProvider.get(), cartRepositoryProvider.get(), wishlistRepositoryProvider.get());
  }

  public static ProductDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider) {
    // Each call returns a new factory. Unlike the key-module factories, there is no shared
    // instance.
    return new ProductDetailViewModel_Factory(savedStateHandleProvider, catalogRepositoryProvider, cartRepositoryProvider, wishlistRepositoryProvider);
  }

  // Lets callers that already hold all four dependencies build the ViewModel without providers.
  public static ProductDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      CatalogRepository catalogRepository, CartRepository cartRepository,
      WishlistRepository wishlistRepository) {
    return new ProductDetailViewModel(savedStateHandle, catalogRepository, cartRepository, wishlistRepository);
  }
}
