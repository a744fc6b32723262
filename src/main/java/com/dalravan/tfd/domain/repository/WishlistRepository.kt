/*
 * Wishlist contract exposing a live set of product ids, a per-id toggle and a one-shot list of
 * full products.
 */
package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.model.Product
import kotlinx.coroutines.flow.Flow

interface WishlistRepository {
    /** Live set of wishlisted product ids. */
    fun observeProductIds(): Flow<Set<String>>
    suspend fun toggle(productId: String)
    suspend fun getWishlistProducts(): List<Product>
}
