/*
 * Serializable order records: the order, its lines, its status history entries and its delivery
 * executive, with snake_case JSON names mapped by SerialName. Status is a plain string, compared
 * against the values in ORDER_STATUS_FLOW.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The order statuses in the sequence an order moves through them; "cancelled" stands outside it. */
val ORDER_STATUS_FLOW: List<String> =
    listOf("placed", "confirmed", "packed", "out_for_delivery", "delivered")

/** "out_for_delivery" gives "Out for delivery". */
fun statusLabel(status: String): String =
    status.replace('_', ' ').replaceFirstChar { it.uppercase() }

/**
 * Amounts are taken as given in the JSON; nothing here checks that total equals subtotal plus
 * deliveryFee.
 */
@Serializable
data class Order(
    val id: String,
    @SerialName("address_id")
    val addressId: String? = null,
    @SerialName("delivery_executive_id")
    val deliveryExecutiveId: String? = null,
    val status: String,
    val subtotal: Double,
    @SerialName("delivery_fee")
    val deliveryFee: Double,
    val total: Double,
    @SerialName("payment_method")
    val paymentMethod: String,
    @SerialName("placed_at")
    val placedAt: String? = null,
) {
    /** Until it is packed; the server also closes the window after a while. */
    val canCancel: Boolean
        get() = status == "placed" || status == "confirmed"

    /**
     * True only for the exact lowercase string "delivered".
     */
    val isDelivered: Boolean
        get() = status == "delivered"
}

@Serializable
data class OrderItem(
    val id: String,
    @SerialName("product_id")
    val productId: String,
    @SerialName("product_name")
    val productName: String,
    val quantity: Int,
    @SerialName("line_total")
    val lineTotal: Double,
)

/**
 * One entry of an order's status history; only the status is read.
 */
@Serializable
data class OrderStatusHistory(
    val status: String,
)

@Serializable
data class DeliveryExecutive(
    val name: String,
    val phone: String,
)
