// Part of the Supabase stand-in (stubs/): the edge functions the app calls, with their rules, on the
// same data as REST. Errors answer non-2xx with {"error": "<code>"}.
package com.dalravan.tfd.stub

import java.math.BigDecimal
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class Functions(private val settings: Settings, private val db: Db) {

    private fun fail(status: Int, code: String) = ApiError(status, buildJsonObject { put("error", code) })

    fun invoke(name: String, caller: Caller, body: JsonObject): JsonObject {
        val userId = caller.userId ?: throw fail(401, "unauthorized")
        return when (name) {
            "place-order" -> placeOrder(userId, body)
            "cancel-order" -> cancelOrder(userId, body)
            "submit-review" -> submitReview(userId, body)
            "recommended-products-for-user" -> recommended(userId, body)
            else -> throw fail(404, "function_not_found")
        }
    }

    private fun placeOrder(userId: String, body: JsonObject): JsonObject {
        val items = body["items"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        if (items.isEmpty()) throw fail(400, "empty_cart")
        if (body.strOrNull("payment_method") != "cod") throw fail(400, "invalid_payment_method")
        val addressId = body.strOrNull("address_id")
        if (db.query("SELECT id FROM addresses WHERE id = ? AND user_id = ?", listOf(addressId, userId)).isEmpty()) {
            throw fail(400, "invalid_address")
        }
        // Server prices: the client's amounts are never trusted.
        val lines = items.map { item ->
            val quantity = item.str("quantity").toInt()
            if (quantity <= 0) throw fail(400, "invalid_quantity")
            val product = db.query(
                "SELECT * FROM products WHERE id = ? AND is_active", listOf(item.strOrNull("product_id")),
            ).firstOrNull() ?: throw fail(400, "product_unavailable")
            if (product.str("stock_quantity").toInt() < quantity) throw fail(409, "insufficient_stock")
            product to quantity
        }
        val subtotal = lines.sumOf { (product, quantity) -> product.num("price") * BigDecimal(quantity) }
        val fee = if (subtotal >= BigDecimal(settings["free_delivery_from"])) BigDecimal.ZERO else BigDecimal(settings["delivery_fee"])
        val order = db.insert("orders", buildJsonObject {
            put("user_id", userId); put("address_id", addressId); put("status", "placed")
            put("subtotal", subtotal); put("delivery_fee", fee); put("total", subtotal + fee)
            put("payment_method", "cod")
        })
        val orderId = order.str("id")
        db.insert("order_status_history", buildJsonObject { put("order_id", orderId); put("status", "placed") })
        for ((product, quantity) in lines) {
            db.insert("order_items", buildJsonObject {
                put("order_id", orderId); put("product_id", product.str("id"))
                put("product_name", product.str("name")); put("unit_price", product.num("price"))
                put("quantity", quantity); put("line_total", product.num("price") * BigDecimal(quantity))
            })
            db.update("products", listOf(product.str("id")), buildJsonObject {
                put("stock_quantity", product.str("stock_quantity").toInt() - quantity)
            })
        }
        return buildJsonObject { put("order_id", orderId) }
    }

    private fun ownOrder(userId: String, body: JsonObject): JsonObject =
        db.query("SELECT * FROM orders WHERE id = ? AND user_id = ?", listOf(body.strOrNull("order_id"), userId))
            .firstOrNull() ?: throw fail(404, "order_not_found")

    /** Cancellable until packed, and only within the window after placing; the stock goes back. */
    private fun cancelOrder(userId: String, body: JsonObject): JsonObject {
        val order = ownOrder(userId, body)
        val status = order.str("status")
        if (status == "cancelled") throw fail(409, "already_cancelled")
        val window = Duration.ofMinutes(settings["cancel_window_minutes"].toLong())
        val placedAt = Instant.parse(order.str("placed_at"))
        if (status !in setOf("placed", "confirmed") || placedAt.plus(window) < Instant.now()) {
            throw fail(409, "cancel_window_closed")
        }
        db.update("orders", listOf(order.str("id")), buildJsonObject { put("status", "cancelled") })
        for (item in db.query("SELECT product_id, quantity FROM order_items WHERE order_id = ?", listOf(order.str("id")))) {
            db.execute(
                "UPDATE products SET stock_quantity = stock_quantity + ? WHERE id = ?",
                listOf(item.str("quantity").toInt(), item.str("product_id")),
            )
        }
        return buildJsonObject { put("order_id", order.str("id")); put("status", "cancelled") }
    }

    /** One review per order item and one delivery review per order, once the order is delivered. */
    private fun submitReview(userId: String, body: JsonObject): JsonObject {
        val order = ownOrder(userId, body)
        if (order.str("status") != "delivered") throw fail(409, "order_not_delivered")
        val orderId = order.str("id")
        for (review in (body["product_reviews"] as? JsonArray).orEmpty().map { it.jsonObject }) {
            val item = db.query(
                "SELECT * FROM order_items WHERE id = ? AND order_id = ?", listOf(review.strOrNull("order_item_id"), orderId),
            ).firstOrNull() ?: throw fail(400, "invalid_order_item")
            val rating = rating(review)
            if (db.query("SELECT id FROM product_reviews WHERE order_item_id = ?", listOf(item.str("id"))).isNotEmpty()) {
                throw fail(409, "duplicate key value violates unique constraint \"product_reviews_order_item_id_key\"")
            }
            db.insert("product_reviews", buildJsonObject {
                put("order_id", orderId); put("order_item_id", item.str("id")); put("product_id", item.str("product_id"))
                put("user_id", userId); put("rating", rating); put("comment", review.strOrNull("comment"))
            })
        }
        (body["delivery_review"] as? JsonObject)?.let { review ->
            val executive = order.strOrNull("delivery_executive_id") ?: throw fail(400, "no_delivery_executive")
            val rating = rating(review)
            if (db.query("SELECT id FROM delivery_reviews WHERE order_id = ?", listOf(orderId)).isNotEmpty()) {
                throw fail(409, "duplicate key value violates unique constraint \"delivery_reviews_order_id_key\"")
            }
            db.insert("delivery_reviews", buildJsonObject {
                put("order_id", orderId); put("user_id", userId); put("delivery_executive_id", executive)
                put("rating", rating); put("comment", review.strOrNull("comment"))
            })
        }
        return buildJsonObject { put("ok", true) }
    }

    private fun rating(review: JsonObject): Int =
        review.strOrNull("rating")?.toIntOrNull()?.takeIf { it in 1..5 } ?: throw fail(400, "invalid_rating")

    /**
     * In-stock products, those of the categories the user has bought from first, then the most sold
     * (cancelled orders aside), then the newest.
     */
    private fun recommended(userId: String, body: JsonObject): JsonObject {
        val limit = body.strOrNull("limit")?.toIntOrNull() ?: 10
        val products = db.query(
            """
            SELECT p.* FROM products p
            LEFT JOIN (SELECT oi.product_id, SUM(oi.quantity) AS sold FROM order_items oi
                       JOIN orders o ON o.id = oi.order_id WHERE o.status <> 'cancelled'
                       GROUP BY oi.product_id) s ON s.product_id = p.id
            WHERE p.is_active AND p.stock_quantity > 0
            ORDER BY CASE WHEN p.category_id IN (SELECT bp.category_id FROM order_items oi
                       JOIN orders o ON o.id = oi.order_id JOIN products bp ON bp.id = oi.product_id
                       WHERE o.user_id = ?) THEN 0 ELSE 1 END,
                     COALESCE(s.sold, 0) DESC, p.created_at DESC
            LIMIT ?
            """.trimIndent(),
            listOf(userId, limit),
        )
        return buildJsonObject { put("products", JsonArray(products)) }
    }
}
