/*
 * Constructs OrderRepositoryImpl from Postgrest, Functions and Realtime, each held behind its own
 * provider. The private constructor means callers must go through create() to store the providers.
 * get() then resolves all three and delegates to newInstance.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.functions.Functions;
import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.realtime.Realtime;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Functions> functionsProvider;

  private final Provider<Realtime> realtimeProvider;

  private OrderRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider, Provider<Realtime> realtimeProvider) {
    this.postgrestProvider = postgrestProvider;
    this.functionsProvider = functionsProvider;
    this.realtimeProvider = realtimeProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // The providers are asked on every call in parameter order, Postgrest, Functions, then
    // Realtime, so an exception from an earlier provider stops the later ones from being asked.
    return newInstance(postgrestProvider.get(), functionsProvider.get(), realtimeProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider, Provider<Realtime> realtimeProvider) {
    return new OrderRepositoryImpl_Factory(postgrestProvider, functionsProvider, realtimeProvider);
  }

  public static OrderRepositoryImpl newInstance(Postgrest postgrest, Functions functions,
      Realtime realtime) {
    return new OrderRepositoryImpl(postgrest, functions, realtime);
  }
}
