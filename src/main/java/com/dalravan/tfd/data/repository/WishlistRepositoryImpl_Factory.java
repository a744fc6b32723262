/*
 * Builds WishlistRepositoryImpl from providers of Postgrest, Auth and a CoroutineScope. create()
 * stores the three providers, and they are not called until get(), which resolves them and
 * forwards the values to newInstance.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;
import io.github.jan.supabase.postgrest.Postgrest;

import kotlinx.coroutines.CoroutineScope;

public final class WishlistRepositoryImpl_Factory implements Factory<WishlistRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Auth> authProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private WishlistRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Auth> authProvider, Provider<CoroutineScope> scopeProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authProvider = authProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public WishlistRepositoryImpl get() {
    // Each call asks all three providers again, in the order Postgrest, Auth, scope, and
    // constructs a new repository.
    return newInstance(postgrestProvider.get(), authProvider.get(), scopeProvider.get());
  }

  public static WishlistRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Auth> authProvider, Provider<CoroutineScope> scopeProvider) {
    return new WishlistRepositoryImpl_Factory(postgrestProvider, authProvider, scopeProvider);
  }

  public static WishlistRepositoryImpl newInstance(Postgrest postgrest, Auth auth,
      CoroutineScope scope) {
    return new WishlistRepositoryImpl(postgrest, auth, scope);
  }
}
