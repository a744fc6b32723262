/*
 * Keeps the shopping cart in a local DAO and exposes it as flows. observeCart and observeCount
 * both read dao.observeAll, so they describe the same stored rows, while the suspend methods write
 * through the DAO.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.local.CartDao
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class CartRepositoryImpl @Inject constructor(
    private val dao: CartDao
) : CartRepository {

    override fun observeCart(): Flow<List<CartItemEntity>> = dao.observeAll()

    /**
     * Counts units rather than rows, so items with quantities 2 and 3 give 5.
     */
    override fun observeCount(): Flow<Int> =
        dao.observeAll().map { list -> list.sumOf { it.quantity } }

    override suspend fun addOrIncrement(product: Product) {
        val existing = dao.get(product.id)
        // Increment by one, capped at the stock quantity (never below one).
        val newQty = ((existing?.quantity ?: 0) + 1)
            .coerceAtMost(product.stockQuantity.coerceAtLeast(1))
        // With 3 in the cart and stockQuantity 3, the new quantity of 4 is capped to 3. The row is
        // rewritten with the current product fields on every add.
        dao.upsert(
            CartItemEntity(
                productId = product.id,
                name = product.name,
                price = product.price,
                mrp = product.mrp,
                unit = product.unit,
                imageUrl = product.firstImage,
                quantity = newQty,
                maxStock = product.stockQuantity,
            )
        )
    }

    override suspend fun setQuantity(productId: String, quantity: Int) {
        // A quantity of zero or less deletes the item instead of storing it.
        if (quantity <= 0) dao.remove(productId) else dao.updateQuantity(productId, quantity)
    }

    override suspend fun remove(productId: String) = dao.remove(productId)

    override suspend fun clear() = dao.clear()
}
