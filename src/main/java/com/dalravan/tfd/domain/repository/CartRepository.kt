/*
 * Shopping cart contract, with flows for the cart rows and their count plus suspend calls that
 * add, set a quantity, remove or clear.
 */
package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.Product
import kotlinx.coroutines.flow.Flow

interface CartRepository {
    fun observeCart(): Flow<List<CartItemEntity>>
    fun observeCount(): Flow<Int>
    suspend fun addOrIncrement(product: Product)
    suspend fun setQuantity(productId: String, quantity: Int)
    suspend fun remove(productId: String)
    suspend fun clear()
}
