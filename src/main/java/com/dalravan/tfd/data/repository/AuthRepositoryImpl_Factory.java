/*
 * Supplies AuthRepositoryImpl to Dagger by holding an Auth provider and a CoroutineScope provider,
 * resolving both only when get() runs.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;

import kotlinx.coroutines.CoroutineScope;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<Auth> authProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private AuthRepositoryImpl_Factory(Provider<Auth> authProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.authProvider = authProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    return newInstance(authProvider.get(), scopeProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<Auth> authProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AuthRepositoryImpl_Factory(authProvider, scopeProvider);
  }

  /**
   * Static path that skips the providers and takes ready-made Auth and scope values; get() also
   * goes through here, so construction happens in one place.
   */
  public static AuthRepositoryImpl newInstance(Auth auth, CoroutineScope scope) {
    return new AuthRepositoryImpl(auth, scope);
  }
}
