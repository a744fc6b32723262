/*
 * Serializable review payload: an integer rating plus a comment that defaults to null.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryReviewInput(
    val rating: Int,
    val comment: String? = null
)
