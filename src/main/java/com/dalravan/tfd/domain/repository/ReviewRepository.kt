package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.model.ProductReview

/** Product + delivery reviews. */
interface ReviewRepository {
    /** Ids of the order's line items the user already reviewed. */
    suspend fun reviewedOrderItemIds(orderId: String): Set<String>
    /** Whether the customer already submitted a delivery review for the order. */
    suspend fun hasDeliveryReview(orderId: String): Boolean
    /**
     * The delivery fields are nullable, so a submission can carry only product reviews.
     */
    suspend fun submitReviews(
        orderId: String,
        productReviews: List<ProductReview>,
        deliveryRating: Int?,
        deliveryComment: String?,
    )
}
