/*
 * Describes one address as a kotlinx.serialization payload, with snake_case keys for the
 * multi-word fields.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddressInsert(
    @SerialName("user_id") val userId: String,
    val label: String?,
    @SerialName("address_line1") val addressLine1: String,
    @SerialName("address_line2") val addressLine2: String?,
    val landmark: String?,
    val city: String,
    val state: String,
    val pincode: String,
    @SerialName("is_default") val isDefault: Boolean
)
