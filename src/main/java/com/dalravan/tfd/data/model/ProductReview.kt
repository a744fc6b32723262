/*
 * A product review. Only rating is required, so an instance can be built from a rating alone, with
 * every other field null.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductReview(
    val id: String? = null,
    @SerialName("order_item_id")
    val orderItemId: String? = null,
    @SerialName("product_id")
    val productId: String? = null,
    val rating: Int,
    val comment: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
)
