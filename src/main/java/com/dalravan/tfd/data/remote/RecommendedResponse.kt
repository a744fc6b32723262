/*
 * Serializable response wrapping a list of Product values.
 */
package com.dalravan.tfd.data.remote

import com.dalravan.tfd.data.model.Product
import kotlinx.serialization.Serializable

/**
 * A missing products key decodes to an empty list, not an error.
 */
@Serializable
data class RecommendedResponse(
    val products: List<Product> = emptyList()
)
