/*
 * Exposes a Realtime object built from a SupabaseClient by delegating to
 * SupabaseModule.INSTANCE.provideRealtime, resolving the client provider only inside get().
 */
package com.dalravan.tfd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;
import io.github.jan.supabase.realtime.Realtime;

public final class SupabaseModule_ProvideRealtimeFactory implements Factory<Realtime> {
  private final Provider<SupabaseClient> clientProvider;

  private SupabaseModule_ProvideRealtimeFactory(Provider<SupabaseClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Realtime get() {
    return provideRealtime(clientProvider.get());
  }

  public static SupabaseModule_ProvideRealtimeFactory create(
      Provider<SupabaseClient> clientProvider) {
    return new SupabaseModule_ProvideRealtimeFactory(clientProvider);
  }

  public static Realtime provideRealtime(SupabaseClient client) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null Realtime is never handed on.
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideRealtime(client));
  }
}
