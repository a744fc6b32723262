/*
 * Serializable row holding one order item ID, read from the "order_item_id" key.
 */
package com.dalravan.tfd.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class OrderItemIdRow(
    @SerialName("order_item_id") val orderItemId: String,
)
