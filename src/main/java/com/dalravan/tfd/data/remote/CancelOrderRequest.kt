/*
 * Serializable request body carrying one order id under the JSON key order_id.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderRequest(
    @SerialName("order_id")
    val orderId: String
)
