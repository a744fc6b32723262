/*
 * Implements order operations against a Supabase backend. Writes go through the "place-order" and
 * "cancel-order" edge functions, reads query Postgrest tables directly, and live updates come from
 * a Realtime channel. Both function calls encode their request with one shared Json instance and
 * pass the response through ensureSuccess before using it. observeOrder combines a first read with
 * change events and re-reads the order row through getOrder on each event.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.DeliveryExecutive
import com.dalravan.tfd.data.model.Order
import com.dalravan.tfd.data.model.OrderItem
import com.dalravan.tfd.data.model.OrderStatusHistory
import com.dalravan.tfd.data.remote.CancelOrderRequest
import com.dalravan.tfd.data.remote.PlaceOrderItem
import com.dalravan.tfd.data.remote.PlaceOrderRequest
import com.dalravan.tfd.data.remote.PlaceOrderResponse
import com.dalravan.tfd.domain.repository.OrderRepository
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.client.statement.HttpResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Singleton
class OrderRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val functions: Functions,
    private val realtime: Realtime,
) : OrderRepository {

    /**
     * ignoreUnknownKeys lets function responses carry fields beyond what PlaceOrderResponse
     * declares without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Turns a non-2xx function response into an IllegalStateException, so callers see one
     * exception type for failed calls.
     */
    private suspend fun ensureSuccess(response: HttpResponse) {
        if (!response.status.isSuccess()) {
            val body = response.bodyAsText()
            // If the body is not a JSON object or has no "error" field, this yields null and the
            // raw body text becomes the exception message.
            val err = runCatching { json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
            throw IllegalStateException(err ?: body)
        }
    }

    override suspend fun placeOrder(
        addressId: String,
        items: List<CartItemEntity>,
        paymentMethod: String,
    ): String {
        val request = PlaceOrderRequest(
            addressId = addressId,
            items = items.map { PlaceOrderItem(productId = it.productId, quantity = it.quantity) },
            paymentMethod = paymentMethod,
        )
        val response = functions.invoke("place-order") {
            setBody(json.encodeToString(PlaceOrderRequest.serializer(), request))
            contentType(ContentType.Application.Json)
        }
        ensureSuccess(response)
        // Only the orderId from the decoded response is returned; a success body missing required
        // fields makes decoding throw here.
        return json.decodeFromString(PlaceOrderResponse.serializer(), response.bodyAsText()).orderId
    }

    override suspend fun getOrders(page: Int, pageSize: Int): List<Order> =
        postgrest.from("orders").select {
            order("placed_at", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
            // Pages are zero-based. For example, page 2 with pageSize 20 gives start 40, so the
            // range is rows 40..59 of the newest-first list.
            val start = page.toLong() * pageSize
            // Range bounds are inclusive
            range(start, start + pageSize - 1)
        }.decodeList()

    override suspend fun getOrder(orderId: String): Order? =
        postgrest.from("orders").select {
            // Ids are unique, so at most one row is expected; an unknown id gives an empty list
            // and a null result.
            filter { eq("id", orderId) }
        }.decodeList<Order>().firstOrNull()

    override suspend fun getOrderItems(orderId: String): List<OrderItem> =
        postgrest.from("order_items").select {
            filter { eq("order_id", orderId) }
        }.decodeList()

    override suspend fun getStatusHistory(orderId: String): List<OrderStatusHistory> =
        postgrest.from("order_status_history").select {
            filter { eq("order_id", orderId) }
            // Ascending order returns the history oldest first.
            order("changed_at", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
        }.decodeList()

    override suspend fun cancelOrder(orderId: String) {
        val response = functions.invoke("cancel-order") {
            setBody(json.encodeToString(CancelOrderRequest.serializer(), CancelOrderRequest(orderId)))
            contentType(ContentType.Application.Json)
        }
        ensureSuccess(response)
    }

    /**
     * Returns null when no executive has this id.
     */
    override suspend fun getDeliveryExecutive(id: String): DeliveryExecutive? =
        postgrest.from("delivery_executives").select {
            filter { eq("id", id) }
        }.decodeList<DeliveryExecutive>().firstOrNull()

    override fun observeOrder(orderId: String): Flow<Order> = channelFlow {
        // The current snapshot is emitted first; a missing order sends nothing but still keeps the
        // flow open for later changes.
        getOrder(orderId)?.let { send(it) }
        // One channel per order id keeps each observer's subscription separate.
        val channel = realtime.channel("order:$orderId")
        val changes = channel.postgresChangeFlow<PostgresAction>(schema = "public") {
            table = "orders"
            filter("id", FilterOperator.EQ, orderId)
        }
        // Refetch the whole order on every change event
        launch { changes.collect { getOrder(orderId)?.let { send(it) } } }
        // The change flow and its collector are set up before subscribe, so the table and id
        // filter are registered when the channel joins.
        channel.subscribe()
        // The channel is removed when the collector cancels or the flow closes; the producer scope is
        // cancelled by then, so the removal runs non-cancellable.
        try { awaitClose() } finally { withContext(NonCancellable) { realtime.removeChannel(channel) } }
    }
}
