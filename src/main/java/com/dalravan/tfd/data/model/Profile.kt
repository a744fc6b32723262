/*
 * Profile name and phone; a missing JSON key decodes to null.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    @SerialName("full_name")
    val fullName: String? = null,
    val phone: String? = null,
)
