/*
 * Holds the checkout screen's state and works out the money totals from the cart lines each time
 * they are read, because subtotal, deliveryFee and total are computed getters, not stored fields.
 */
package com.dalravan.tfd.presentation.checkout

import com.dalravan.tfd.core.util.Pricing
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.Address

data class CheckoutUiState(
    val isLoading: Boolean = true,
    val addresses: List<Address> = emptyList(),
    val selectedAddressId: String? = null,
    val items: List<CartItemEntity> = emptyList(),
    val paymentMethod: String = "cod",
    val isPlacing: Boolean = false,
    val error: String? = null,
    val placedOrderId: String? = null,
) {
    val subtotal: Double get() = items.sumOf { it.lineTotal }
    /**
     * An empty cart pays no delivery; otherwise Pricing sets the fee from the subtotal.
     */
    val deliveryFee: Double get() = if (items.isEmpty()) 0.0 else Pricing.deliveryFee(subtotal)
    val total: Double get() = subtotal + deliveryFee
    /**
     * Stays false while isPlacing is true, so a second submit can't start mid-request.
     */
    val canPlace: Boolean get() = selectedAddressId != null && items.isNotEmpty() && !isPlacing
}
