// Part of the Supabase stand-in (stubs/): realtime over a websocket in Phoenix v2 frames
// ([join_ref, ref, topic, event, payload]). A change made through the stand-in to a row that a
// channel watches is pushed to that channel, when its user may see the row.
package com.dalravan.tfd.stub

import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** One joined channel: the postgres_changes entries it asked for, each with the id given back. */
private class Channel(val topic: String, var userId: String?, val changes: List<JsonObject>)

class Realtime(private val db: Db, private val auth: Auth) {
    private val sockets = ConcurrentHashMap<DefaultWebSocketSession, MutableMap<String, Channel>>()
    private val ids = AtomicInteger(1)

    suspend fun serve(socket: DefaultWebSocketSession) {
        val channels = ConcurrentHashMap<String, Channel>()
        sockets[socket] = channels
        try {
            for (frame in socket.incoming) {
                if (frame !is Frame.Text) continue
                val message = Json.parseToJsonElement(frame.readText()).jsonArray
                val joinRef = message[0].let { if (it is JsonNull) null else it.str() }
                val ref = message[1].let { if (it is JsonNull) null else it.str() }
                val topic = message[2].str()
                val payload = message[4].jsonObject
                val response: JsonObject = when (message[3].str()) {
                    "phx_join" -> {
                        val asked = (payload["config"]?.jsonObject?.get("postgres_changes") as? JsonArray).orEmpty()
                        val given = asked.map { JsonObject(it.jsonObject + ("id" to JsonPrimitive(ids.getAndIncrement()))) }
                        channels[topic] = Channel(topic, payload.strOrNull("access_token")?.let(auth::verify), given)
                        buildJsonObject { put("postgres_changes", JsonArray(given)) }
                    }
                    "access_token" -> {
                        channels[topic]?.userId = payload.strOrNull("access_token")?.let(auth::verify)
                        JsonObject(emptyMap())
                    }
                    "phx_leave" -> {
                        channels.remove(topic)
                        JsonObject(emptyMap())
                    }
                    else -> JsonObject(emptyMap()) // heartbeat and anything else: acknowledged
                }
                socket.send(frame(joinRef, ref, topic, "phx_reply", buildJsonObject {
                    put("status", "ok"); put("response", response)
                }))
            }
        } finally {
            sockets.remove(socket)
        }
    }

    /** Pushes each committed change to the channels that watch its row. */
    suspend fun publish(changes: List<RowChange>) {
        for (change in changes) {
            val row = change.new ?: change.old!!
            for ((socket, channels) in sockets) {
                for (channel in channels.values) {
                    val matched = channel.changes.filter { watches(it, change, row) }
                    if (matched.isEmpty() || !visible(change.table, row, channel.userId)) continue
                    val data = buildJsonObject {
                        put("schema", "public"); put("table", change.table)
                        // The timestamp is taken when the change is pushed, not at commit, whereas
                        // Supabase sends the transaction's commit time.
                        put("commit_timestamp", Instant.now().toString()); put("type", change.type)
                        // Type names are H2's, lowercased, such as timestamp with time zone, not
                        // the PostgreSQL short names like timestamptz that Supabase sends.
                        put("columns", JsonArray(db.columns(change.table).map { (name, type) ->
                            buildJsonObject { put("name", name); put("type", type.lowercase()) }
                        }))
                        put("record", change.new ?: JsonObject(emptyMap()))
                        // The whole old row is sent, while Supabase by default gives only the old
                        // row's primary key columns unless the table's replica identity is full.
                        put("old_record", change.old ?: JsonObject(emptyMap()))
                        put("errors", JsonNull)
                    }
                    val payload = buildJsonObject {
                        put("ids", JsonArray(matched.map { it["id"]!! })); put("data", data)
                    }
                    runCatching { socket.send(frame(null, null, channel.topic, "postgres_changes", payload)) }
                }
            }
        }
    }

    private fun watches(entry: JsonObject, change: RowChange, row: JsonObject): Boolean {
        if (entry.strOrNull("schema") != "public") return false
        if (entry.strOrNull("table") != null && entry.strOrNull("table") != change.table) return false
        val event = entry.strOrNull("event") ?: "*"
        if (event != "*" && event != change.type) return false
        val filter = entry.strOrNull("filter") ?: return true
        // Realtime filters are column=op.value; the app watches with eq.
        val column = filter.substringBefore('=')
        // Only eq is read: another operator stays in the value, so a filter id=neq.5 matches just
        // a column whose text is neq.5, unlike Supabase.
        val value = filter.substringAfter('=').removePrefix("eq.")
        return row.strOrNull(column) == value
    }

    /** The same rule as REST: a user's own rows only, for the tables that hold them. */
    private suspend fun visible(table: String, row: JsonObject, userId: String?): Boolean {
        val owner = when (table) {
            "profiles" -> row.strOrNull("id")
            "addresses", "wishlist_items", "orders", "delivery_reviews" -> row.strOrNull("user_id")
            "order_items", "order_status_history" -> db.tx {
                query("SELECT user_id FROM orders WHERE id = ?", listOf(row.strOrNull("order_id"))).firstOrNull()?.strOrNull("user_id")
            }
            else -> return true
        }
        return owner != null && owner == userId
    }

    private fun frame(joinRef: String?, ref: String?, topic: String, event: String, payload: JsonElement) =
        Frame.Text(buildJsonArray {
            add(joinRef?.let(::JsonPrimitive) ?: JsonNull); add(ref?.let(::JsonPrimitive) ?: JsonNull)
            add(JsonPrimitive(topic)); add(JsonPrimitive(event)); add(payload)
        }.toString())
}
