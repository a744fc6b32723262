/*
 * Holds one catalogue product decoded by kotlinx.serialization, mapping snake_case keys, with
 * stock and discount flags derived on each read.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String,
    @SerialName("category_id")
    val categoryId: String? = null,
    val name: String,
    val description: String? = null,
    val images: List<String> = emptyList(),
    val price: Double,
    val mrp: Double? = null,
    val unit: String? = null,
    @SerialName("stock_quantity")
    val stockQuantity: Int = 0,
    @SerialName("is_active")
    val isActive: Boolean = true,
) {
    val inStock: Boolean
        get() = stockQuantity > 0

    /**
     * Zero stock is out of stock, not low: 5 counts as low, 6 does not.
     */
    val isLowStock: Boolean
        get() = stockQuantity in 1..5

    /**
     * A missing mrp, or one equal to price, means no discount.
     */
    val hasDiscount: Boolean
        get() = mrp != null && mrp > price

    val firstImage: String?
        get() = images.firstOrNull()
}
