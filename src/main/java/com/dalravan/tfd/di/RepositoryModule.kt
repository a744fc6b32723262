/*
 * Maps each domain repository interface to its data-layer implementation, so Hilt injects that
 * implementation wherever the interface is requested. Hilt must be able to construct each
 * implementation class, and any scoping comes from that class, not from these bindings.
 */
package com.dalravan.tfd.di

import com.dalravan.tfd.data.repository.AuthRepositoryImpl
import com.dalravan.tfd.data.repository.CartRepositoryImpl
import com.dalravan.tfd.data.repository.CatalogRepositoryImpl
import com.dalravan.tfd.data.repository.OrderRepositoryImpl
import com.dalravan.tfd.data.repository.ProfileRepositoryImpl
import com.dalravan.tfd.data.repository.ReviewRepositoryImpl
import com.dalravan.tfd.data.repository.WishlistRepositoryImpl
import com.dalravan.tfd.domain.repository.AuthRepository
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.CatalogRepository
import com.dalravan.tfd.domain.repository.OrderRepository
import com.dalravan.tfd.domain.repository.ProfileRepository
import com.dalravan.tfd.domain.repository.ReviewRepository
import com.dalravan.tfd.domain.repository.WishlistRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Abstract because Binds methods have no body; Hilt generates the code behind them.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    /**
     * A Binds method cannot hold logic; choosing or wrapping an implementation would need a
     * Provides method instead.
     */
    @Binds abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
    @Binds abstract fun bindCartRepository(impl: CartRepositoryImpl): CartRepository
    @Binds abstract fun bindCatalogRepository(impl: CatalogRepositoryImpl): CatalogRepository
    @Binds abstract fun bindOrderRepository(impl: OrderRepositoryImpl): OrderRepository
    @Binds abstract fun bindProfileRepository(impl: ProfileRepositoryImpl): ProfileRepository
    @Binds abstract fun bindReviewRepository(impl: ReviewRepositoryImpl): ReviewRepository
    @Binds abstract fun bindWishlistRepository(impl: WishlistRepositoryImpl): WishlistRepository
}
