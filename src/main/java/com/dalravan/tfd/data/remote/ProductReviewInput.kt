/*
 * Describes one product review tied to an order item.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two ids use snake_case JSON keys, and comment defaults to null.
 */
@Serializable
data class ProductReviewInput(
    @SerialName("order_item_id") val orderItemId: String,
    @SerialName("product_id") val productId: String,
    val rating: Int,
    val comment: String? = null
)
