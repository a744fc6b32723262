/*
 * Charges a flat delivery fee below a subtotal threshold, and no fee at or above it.
 */
package com.dalravan.tfd.core.util

/**
 * Client-side delivery-fee pricing.
 */
object Pricing {
    const val FREE_DELIVERY_THRESHOLD = 150.0
    const val DELIVERY_FEE_FLAT = 10.0

    fun deliveryFee(subtotal: Double): Double =
        if (subtotal >= FREE_DELIVERY_THRESHOLD) 0.0 else DELIVERY_FEE_FLAT

    /**
     * A subtotal of 120 leaves 30; a subtotal of 200 gives 0, never a negative amount.
     */
    fun amountToFreeDelivery(subtotal: Double): Double =
        (FREE_DELIVERY_THRESHOLD - subtotal).coerceAtLeast(0.0)
}
