/*
 * Produces ProfileRepositoryImpl for Dagger from a Postgrest provider and an Auth provider,
 * deferring both lookups until get() is called.
 */
package com.dalravan.tfd.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;
import io.github.jan.supabase.postgrest.Postgrest;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Auth> authProvider;

  private ProfileRepositoryImpl_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Auth> authProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    return newInstance(postgrestProvider.get(), authProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Auth> authProvider) {
    return new ProfileRepositoryImpl_Factory(postgrestProvider, authProvider);
  }

  /**
   * Takes already-resolved values in the same order as the providers, Postgrest then Auth, and
   * calls the constructor directly; get() also goes through here.
   */
  public static ProfileRepositoryImpl newInstance(Postgrest postgrest, Auth auth) {
    return new ProfileRepositoryImpl(postgrest, auth);
  }
}
