/*
 * Reads the new order's id from the order_id key.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderResponse(
    @SerialName("order_id")
    val orderId: String,
)
