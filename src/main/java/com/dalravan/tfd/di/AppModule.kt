/*
 * Hilt singleton bindings for the local database, its cart DAO and the coroutine scope shared
 * across the app.
 */
package com.dalravan.tfd.di

import android.content.Context
import androidx.room.Room
import com.dalravan.tfd.data.local.CartDao
import com.dalravan.tfd.data.local.TfdDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton, so every DAO comes from one Room instance over the tfd.db file; the file name is
     * what the device keeps, so a new name starts with an empty cart.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): TfdDatabase =
        Room.databaseBuilder(context, TfdDatabase::class.java, "tfd.db").build()

    /**
     * Unscoped: each injection asks the single database for its CartDao.
     */
    @Provides
    fun provideCartDao(database: TfdDatabase): CartDao = database.cartDao()

    /** Lives as long as the app: the repositories and SessionCoordinator collect auth in it. */
    @Provides
    @Singleton
    fun provideAppScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
