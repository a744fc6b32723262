/*
 * Builds SessionCoordinator instances for Dagger from three providers, one each for Auth, CartDao
 * and a CoroutineScope. The factory keeps only the providers, and each get() pulls a value from
 * every provider and hands them to newInstance, which calls the constructor.
 */
package com.dalravan.tfd.data;

import com.dalravan.tfd.data.local.CartDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;

import kotlinx.coroutines.CoroutineScope;

public final class SessionCoordinator_Factory implements Factory<SessionCoordinator> {
  private final Provider<Auth> authProvider;

  private final Provider<CartDao> cartDaoProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private SessionCoordinator_Factory(Provider<Auth> authProvider,
      Provider<CartDao> cartDaoProvider, Provider<CoroutineScope> scopeProvider) {
    this.authProvider = authProvider;
    this.cartDaoProvider = cartDaoProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public SessionCoordinator get() {
    // Java evaluates arguments left to right, so Auth is resolved first, then CartDao, then the
    // scope. Nothing is cached here, so each call builds a new coordinator.
    return newInstance(authProvider.get(), cartDaoProvider.get(), scopeProvider.get());
  }

  public static SessionCoordinator_Factory create(Provider<Auth> authProvider,
      Provider<CartDao> cartDaoProvider, Provider<CoroutineScope> scopeProvider) {
    return new SessionCoordinator_Factory(authProvider, cartDaoProvider, scopeProvider);
  }

  public static SessionCoordinator newInstance(Auth auth, CartDao cartDao, CoroutineScope scope) {
    return new SessionCoordinator(auth, cartDao, scope);
  }
}
