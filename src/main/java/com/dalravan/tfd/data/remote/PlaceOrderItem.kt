/*
 * Serializable order line pairing a product id, sent as product_id, with a quantity.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderItem(
    @SerialName("product_id")
    val productId: String,
    val quantity: Int
)
