/*
 * Builds OrderDetailViewModel from three providers. create stores them, and each get call pulls
 * one value from every provider in argument order and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.dalravan.tfd.presentation.orders;

import androidx.lifecycle.SavedStateHandle;

import com.dalravan.tfd.domain.repository.OrderRepository;
import com.dalravan.tfd.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  // Providers are kept unresolved, so dependencies are fetched on each get call rather than when
  // the factory is created.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  // Private, so instances come only through create.
  private OrderDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Providers are queried left to right. Whether repeated calls return the same repository
    // depends on each provider's scope.
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static OrderDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new OrderDetailViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, profileRepositoryProvider);
  }

  // Lets callers that already hold the dependencies build the ViewModel without providers.
  public static OrderDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, ProfileRepository profileRepository) {
    return new OrderDetailViewModel(savedStateHandle, orderRepository, profileRepository);
  }
}
