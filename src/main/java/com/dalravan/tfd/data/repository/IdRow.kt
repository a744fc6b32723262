package com.dalravan.tfd.data.repository

import kotlinx.serialization.Serializable

/**
 * Decodes a row with a single "id" field.
 */
@Serializable
internal data class IdRow(val id: String)
