package com.dalravan.tfd.data.repository

import kotlinx.serialization.Serializable

/**
 * Decodes a row with a single "id" field; private, so visible only in this file.
 */
@Serializable
private data class IdRow(val id: String)
