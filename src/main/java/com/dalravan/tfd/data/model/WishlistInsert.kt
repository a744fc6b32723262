/*
 * Serializes a user id and product id pair under user_id and product_id.
 */
package com.dalravan.tfd.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WishlistInsert(
    @SerialName("user_id") val userId: String,
    @SerialName("product_id") val productId: String,
)
