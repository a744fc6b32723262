/*
 * Builds one Supabase client for the app and exposes its Auth, Postgrest, Functions and Realtime
 * plugins as separate singletons, so each repository injects only the plugin it uses.
 */
package com.dalravan.tfd.di

import android.content.Context
import com.dalravan.tfd.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.realtime
import javax.inject.Singleton

/**
 * The Supabase client, from the URL and anon key in res/values/supabase.xml, and its plugins.
 */
@Module
@InstallIn(SingletonComponent::class)
object SupabaseModule {

    /**
     * Built once, on first injection; every plugin provider below takes this same instance.
     */
    @Provides
    @Singleton
    fun provideSupabaseClient(@ApplicationContext context: Context): SupabaseClient =
        createSupabaseClient(
            supabaseUrl = context.getString(R.string.supabase_url),
            supabaseKey = context.getString(R.string.supabase_anon_key),
        ) {
            // Each plugin is installed here, and the providers below read it back from the client,
            // so removing an install breaks the matching provider.
            install(Auth)
            install(Postgrest)
            install(Functions)
            install(Realtime)
        }

    /**
     * The returned plugin belongs to the shared client, so every injected Auth sees the same
     * session.
     */
    @Provides
    @Singleton
    fun provideAuth(client: SupabaseClient): Auth = client.auth

    @Provides
    @Singleton
    fun providePostgrest(client: SupabaseClient): Postgrest = client.postgrest

    @Provides
    @Singleton
    fun provideFunctions(client: SupabaseClient): Functions = client.functions

    @Provides
    @Singleton
    fun provideRealtime(client: SupabaseClient): Realtime = client.realtime
}
