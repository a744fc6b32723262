/*
 * Immutable order-list paging snapshot; a fresh one reads as loading, empty, and not yet at the
 * end.
 */
package com.dalravan.tfd.presentation.orders

import com.dalravan.tfd.data.model.Order

data class OrdersUiState(
    val loading: Boolean = true,
    val orders: List<Order> = emptyList(),
    val loadingMore: Boolean = false,
    val endReached: Boolean = false,
    val error: String? = null,
)
