/*
 * Decodes only the product_id of a wishlist row; visible only inside this module.
 */
package com.dalravan.tfd.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WishlistRow(
    @SerialName("product_id") val productId: String,
)
