/*
 * Room row for one cart line, with productId as primary key, so a product has at most one line.
 * lineTotal is price times quantity: 45.5 × 3 gives 136.5.
 */
package com.dalravan.tfd.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cart line, kept on the device. [maxStock] is the product's stock when it was last added.
 */
@Entity(tableName = "cart_items")
data class CartItemEntity(
    @PrimaryKey val productId: String,
    val name: String,
    val price: Double,
    val mrp: Double?,
    val unit: String?,
    val imageUrl: String?,
    val quantity: Int,
    val maxStock: Int,
) {
    val stockQuantity: Int
        get() = maxStock

    val lineTotal: Double
        get() = price * quantity
}
