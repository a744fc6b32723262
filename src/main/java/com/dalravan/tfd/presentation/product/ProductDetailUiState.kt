/*
 * Immutable state for the product detail screen, which starts as loading with quantity 1 and no
 * product.
 */
package com.dalravan.tfd.presentation.product

import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.data.model.ProductReview

data class ProductDetailUiState(
    val isLoading: Boolean = true,
    val product: Product? = null,
    val reviews: List<ProductReview> = emptyList(),
    val quantity: Int = 1,
    val error: String? = null,
    val addedToCart: Boolean = false,
) {
    /**
     * Recomputed on every read. With no reviews it gives 0.0 rather than NaN, and ratings 4 and 5
     * give 4.5.
     */
    val averageRating: Double
        get() = if (reviews.isEmpty()) 0.0 else reviews.map { it.rating }.average()
}
