package com.dalravan.tfd.core.util

/**
 * Maps the coded errors the backend raises into one human sentence.
 * A null error gets a generic message; unrecognised errors are shown
 * truncated to 140 characters.
 */
fun friendlyError(raw: String?): String = when {
    // The first matching substring wins, so order matters. "unique" is a broad match and is
    // checked last. Null input never reaches the contains checks.
    raw == null -> "Something went wrong. Please try again."
    "insufficient_stock" in raw ->
        "Some items just went out of stock. Please review your cart."
    "product_unavailable" in raw ->
        "An item in your cart is no longer available."
    "empty_cart" in raw -> "Your cart is empty."
    "invalid_address" in raw -> "Please select a valid delivery address."
    "cancel_window_closed" in raw -> "This order can no longer be cancelled."
    "already_cancelled" in raw -> "This order is already cancelled."
    "order_not_delivered" in raw -> "You can review an order only after it is delivered."
    "unauthorized" in raw -> "Please sign in again."
    "duplicate key" in raw || "unique" in raw -> "You've already submitted this."
    else -> raw.take(140)
}
