/*
 * A catalog category; a missing image_url key in the JSON decodes to null.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String,
    val name: String,
    @SerialName("image_url")
    val imageUrl: String? = null,
)
