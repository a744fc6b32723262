/*
 * Immutable snapshot an order-detail screen renders: the order, its items, status history, address
 * and delivery executive, plus progress and feedback flags.
 */
package com.dalravan.tfd.presentation.orders

import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.data.model.DeliveryExecutive
import com.dalravan.tfd.data.model.Order
import com.dalravan.tfd.data.model.OrderItem
import com.dalravan.tfd.data.model.OrderStatusHistory

/**
 * A fresh instance reads as a load in progress, with every nullable field null and both lists
 * empty.
 */
data class OrderDetailUiState(
    val isLoading: Boolean = true,
    val order: Order? = null,
    val orderItems: List<OrderItem> = emptyList(),
    val statusHistory: List<OrderStatusHistory> = emptyList(),
    val address: Address? = null,
    val deliveryExecutive: DeliveryExecutive? = null,
    val isCancelling: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
