package com.dalravan.tfd.presentation.review

import com.dalravan.tfd.data.model.DeliveryExecutive
import com.dalravan.tfd.data.model.OrderItem

/** The rating (0 = not rated) and comment entered for one order item. */
data class ItemReviewInput(
    val rating: Int = 0,
    val comment: String = "",
)

/**
 * [items] are the order's items not reviewed yet, [inputs] what is entered for each, by item id.
 */
data class ReviewUiState(
    val isLoading: Boolean = false,
    val items: List<OrderItem> = emptyList(),
    val inputs: Map<String, ItemReviewInput> = emptyMap(),
    val deliveryExecutive: DeliveryExecutive? = null,
    val hasDeliveryReview: Boolean = false,
    val deliveryRating: Int = 0,
    val deliveryComment: String = "",
    val isSubmitting: Boolean = false,
    val isSubmitted: Boolean = false,
    val error: String? = null,
) {
    /** No item left to rate, and no delivery to rate either. */
    val nothingToReview: Boolean
        get() = items.isEmpty() && (deliveryExecutive == null || hasDeliveryReview)
}
