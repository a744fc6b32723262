/*
 * Cart screen snapshot: items plus computed money figures, all defaulting to empty or zero.
 */
package com.dalravan.tfd.presentation.cart

import com.dalravan.tfd.data.local.CartItemEntity

data class CartUiState(
    val items: List<CartItemEntity> = emptyList(),
    val subtotal: Double = 0.0,
    val deliveryFee: Double = 0.0,
    val total: Double = 0.0,
    val amountToFreeDelivery: Double = 0.0,
) {
    val isEmpty: Boolean get() = items.isEmpty()
}
