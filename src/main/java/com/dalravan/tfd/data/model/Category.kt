package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String,
    val name: String,
    @SerialName("image_url")
    val imageUrl: String? = null,
    @SerialName("display_order")
    val displayOrder: Int = 0,
    @SerialName("is_active")
    val isActive: Boolean = true,
)
