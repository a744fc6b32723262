/*
 * Route strings for navigation, one function per destination.
 */
package com.dalravan.tfd.presentation.navigation

import android.net.Uri

/** Builds the routes whose patterns TfdApp registers; each argument is encoded as one path segment. */
object Routes {
    /**
     * Uri.encode turns the leading + into %2B, so the number stays one segment.
     */
    fun otp(phone: String) = "otp/${Uri.encode(phone)}"
    /**
     * The id and the name are each encoded; a space becomes %20.
     */
    fun category(categoryId: String, categoryName: String) =
        "category/${Uri.encode(categoryId)}/${Uri.encode(categoryName)}"
    fun product(productId: String) = "product/${Uri.encode(productId)}"
    fun orderDetail(orderId: String) = "order/${Uri.encode(orderId)}"
    fun confirmation(orderId: String) = "confirmation/${Uri.encode(orderId)}"
    fun review(orderId: String) = "review/${Uri.encode(orderId)}"
}
