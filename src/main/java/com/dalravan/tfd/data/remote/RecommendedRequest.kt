/*
 * Serializable request holding a single limit count.
 */
package com.dalravan.tfd.data.remote

import kotlinx.serialization.Serializable

/**
 * Without an explicit argument, limit is 10.
 */
@Serializable
data class RecommendedRequest(
    val limit: Int = 10
)
