/*
 * Creates ReviewRepositoryImpl from Postgrest and Functions providers, the same pair the catalog
 * factory takes. create() captures the providers, and get() resolves them and passes the values to
 * newInstance, which does the construction.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.functions.Functions;
import io.github.jan.supabase.postgrest.Postgrest;

public final class ReviewRepositoryImpl_Factory implements Factory<ReviewRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Functions> functionsProvider;

  private ReviewRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider) {
    this.postgrestProvider = postgrestProvider;
    this.functionsProvider = functionsProvider;
  }

  @Override
  public ReviewRepositoryImpl get() {
    // Postgrest is resolved before Functions because Java evaluates arguments left to right, and a
    // fresh repository comes back on each call.
    return newInstance(postgrestProvider.get(), functionsProvider.get());
  }

  public static ReviewRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Functions> functionsProvider) {
    return new ReviewRepositoryImpl_Factory(postgrestProvider, functionsProvider);
  }

  public static ReviewRepositoryImpl newInstance(Postgrest postgrest, Functions functions) {
    return new ReviewRepositoryImpl(postgrest, functions);
  }
}
