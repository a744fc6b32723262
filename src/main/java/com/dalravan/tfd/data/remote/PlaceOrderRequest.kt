/*
 * Body for placing an order: the id of a saved address, the items and the payment method string.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderRequest(
    @SerialName("address_id")
    val addressId: String,
    val items: List<PlaceOrderItem>,
    @SerialName("payment_method")
    val paymentMethod: String,
)
