/*
 * Builds ReviewViewModel for Dagger from three providers: SavedStateHandle, OrderRepository and
 * ReviewRepository. The create method stores them, and each get call resolves all three in order
 * and passes them to newInstance, which calls the three-argument constructor.
 */
package com.dalravan.tfd.presentation.review;

import androidx.lifecycle.SavedStateHandle;

import com.dalravan.tfd.domain.repository.OrderRepository;
import com.dalravan.tfd.domain.repository.ReviewRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewViewModel_Factory implements Factory<ReviewViewModel> {
  /**
   * Yields the SavedStateHandle passed to the view model, which is the androidx.lifecycle store of
   * saved key-value state.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private ReviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
  }

  @Override
  public ReviewViewModel get() {
    // Arguments are resolved in constructor order: saved state, then orders, then reviews. A new
    // ReviewViewModel is returned on every call.
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), reviewRepositoryProvider.get());
  }

  public static ReviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ReviewRepository> reviewRepositoryProvider) {
    return new ReviewViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, reviewRepositoryProvider);
  }

  /**
   * Builds the view model from ready instances, bypassing the providers, with the arguments in the
   * same order as the constructor.
   */
  public static ReviewViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, ReviewRepository reviewRepository) {
    return new ReviewViewModel(savedStateHandle, orderRepository, reviewRepository);
  }
}
