/*
 * Order contract that places orders from cart rows, pages through past orders, and reads one
 * order's items, status history and delivery executive. It also cancels orders and streams live
 * updates of a single order.
 */
package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.DeliveryExecutive
import com.dalravan.tfd.data.model.Order
import com.dalravan.tfd.data.model.OrderItem
import com.dalravan.tfd.data.model.OrderStatusHistory
import kotlinx.coroutines.flow.Flow

interface OrderRepository {
    /**
     * Takes the same CartItemEntity rows that CartRepository.observeCart emits, plus an address id
     * and a payment method string.
     */
    suspend fun placeOrder(addressId: String, items: List<CartItemEntity>, paymentMethod: String): String
    suspend fun getOrders(page: Int = 0, pageSize: Int = 20): List<Order>
    suspend fun getOrder(orderId: String): Order?
    suspend fun getOrderItems(orderId: String): List<OrderItem>
    suspend fun getStatusHistory(orderId: String): List<OrderStatusHistory>
    suspend fun getDeliveryExecutive(id: String): DeliveryExecutive?
    suspend fun cancelOrder(orderId: String)
    /** Live order stream. */
    fun observeOrder(orderId: String): Flow<Order>
}
