/*
 * Maps the repository's cart stream into CartUiState and sends quantity changes and removals back
 * to the repository; the screen sees their effect only when observeCart emits again.
 */
package com.dalravan.tfd.presentation.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalravan.tfd.core.util.Pricing
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.domain.repository.CartRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
) : ViewModel() {

    /**
     * Emits an empty CartUiState until the first cart list arrives, and keeps the upstream
     * collected for 5 seconds after the last subscriber leaves.
     */
    val state: StateFlow<CartUiState> = cartRepository.observeCart()
        .map { items ->
            val subtotal = items.sumOf { it.lineTotal }
            // An empty cart gets no fee, so Pricing is only asked about non-empty carts.
            val fee = if (items.isEmpty()) 0.0 else Pricing.deliveryFee(subtotal)
            CartUiState(
                items = items,
                subtotal = subtotal,
                deliveryFee = fee,
                total = subtotal + fee,
                amountToFreeDelivery =
                    if (items.isEmpty()) 0.0 else Pricing.amountToFreeDelivery(subtotal),
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CartUiState())

    fun increase(item: CartItemEntity): Job = viewModelScope.launch {
        // Never go above the available stock (treated as at least 1)
        val max = maxOf(item.stockQuantity, 1)
        // Example: quantity 3 with stock 3 stays 3; stock 0 still allows quantity 1.
        cartRepository.setQuantity(item.productId, minOf(item.quantity + 1, max))
    }

    fun decrease(item: CartItemEntity): Job = viewModelScope.launch {
        // No lower clamp here.
        cartRepository.setQuantity(item.productId, item.quantity - 1)
    }

    fun remove(item: CartItemEntity): Job = viewModelScope.launch {
        cartRepository.remove(item.productId)
    }
}
