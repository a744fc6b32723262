package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A delivery address. [id] is null for one that is not saved yet.
 */
@Serializable
data class Address(
    val id: String? = null,
    val label: String? = null,
    @SerialName("address_line1")
    val addressLine1: String,
    @SerialName("address_line2")
    val addressLine2: String? = null,
    val landmark: String? = null,
    val city: String,
    val state: String,
    val pincode: String,
    @SerialName("is_default")
    val isDefault: Boolean = false,
) {
    /** The address on one line for display, leaving out the parts that are not given. */
    val oneLine: String
        get() = listOfNotNull(addressLine1, addressLine2, landmark, city, "$state $pincode")
            .filter { it.isNotBlank() }
            .joinToString(", ")
}
