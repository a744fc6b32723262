/*
 * Creates CatalogRepositoryImpl objects from a Postgrest provider and a Functions provider.
 * create() wraps the providers once, and get() resolves them in that order and passes the results
 * to newInstance.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.functions.Functions;
import io.github.jan.supabase.postgrest.Postgrest;

public final class CatalogRepositoryImpl_Factory implements Factory<CatalogRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Functions> functionsProvider;

  private CatalogRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider) {
    this.postgrestProvider = postgrestProvider;
    this.functionsProvider = functionsProvider;
  }

  @Override
  public CatalogRepositoryImpl get() {
    // No instance is kept in this class, so two get() calls yield two separate repositories.
    return newInstance(postgrestProvider.get(), functionsProvider.get());
  }

  public static CatalogRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider) {
    return new CatalogRepositoryImpl_Factory(postgrestProvider, functionsProvider);
  }

  public static CatalogRepositoryImpl newInstance(Postgrest postgrest, Functions functions) {
    return new CatalogRepositoryImpl(postgrest, functions);
  }
}
