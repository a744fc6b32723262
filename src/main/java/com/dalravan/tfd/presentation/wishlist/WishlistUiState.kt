/*
 * Wishlist screen state. loading starts true, so the first frame shows the spinner.
 */
package com.dalravan.tfd.presentation.wishlist

import com.dalravan.tfd.data.model.Product

data class WishlistUiState(
    val loading: Boolean = true,
    val products: List<Product> = emptyList(),
    val error: String? = null,
)
