/*
 * Serializable request body pairing one order id with optional per-product reviews and an optional
 * delivery review, using snake_case JSON keys.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitReviewRequest(
    @SerialName("order_id")         val orderId: String,
    @SerialName("product_reviews")  val productReviews: List<ProductReviewInput> = emptyList(),
    @SerialName("delivery_review")  val deliveryReview: DeliveryReviewInput? = null,
)
