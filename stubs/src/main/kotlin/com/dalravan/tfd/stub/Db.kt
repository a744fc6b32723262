// Part of the Supabase stand-in (stubs/): the embedded H2 database behind REST, auth and the edge
// functions, with row JSON in PostgREST's shape and the changes that realtime pushes.
package com.dalravan.tfd.stub

import java.math.BigDecimal
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** A row that changed: [type] is INSERT, UPDATE or DELETE; [old] or [new] is null where none is. */
class RowChange(val table: String, val type: String, val old: JsonObject?, val new: JsonObject?)

/** An error answered to the caller with its HTTP status and a JSON body. */
class ApiError(val status: Int, val body: JsonObject) : Exception(body.toString())

fun restError(status: Int, code: String, message: String) = ApiError(status, buildJsonObject {
    put("code", JsonPrimitive(code)); put("message", JsonPrimitive(message))
    put("details", JsonNull); put("hint", JsonNull)
})

class Db(url: String) {
    private val connection: Connection = DriverManager.getConnection(url).apply { autoCommit = false }
    private val lock = Mutex()
    private val pending = mutableListOf<RowChange>()
    var onCommit: suspend (List<RowChange>) -> Unit = {}

    /** Column names and SQL types of each public table, read from the schema. */
    val tables: Map<String, Map<String, String>>

    init {
        connection.createStatement().use { statement ->
            for (file in listOf("schema.sql", "seed.sql")) {
                val text = Db::class.java.getResource("/$file")!!.readText()
                text.split(";\n").map { it.trim() }.filter { it.isNotEmpty() && !it.lines().all { l -> l.startsWith("--") } }
                    .forEach(statement::execute)
            }
        }
        connection.commit()
        tables = query(
            "SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC' ORDER BY ORDINAL_POSITION",
            emptyList(),
        ).groupBy({ it.str("table_name").lowercase() }, { it.str("column_name").lowercase() to it.str("data_type") })
            .mapValues { it.value.toMap() }
    }

    /** Runs [block] alone, in one transaction; the changes it made are handed on after the commit. */
    suspend fun <T> tx(block: Db.() -> T): T {
        // Transactions queue on one mutex over one connection, so they run strictly one at a time,
        // unlike PostgreSQL, where transactions from separate connections run side by side.
        val (result, changes) = lock.withLock {
            withContext(Dispatchers.IO) {
                try {
                    val result = block()
                    connection.commit()
                    result to pending.toList()
                } catch (e: Throwable) {
                    connection.rollback()
                    throw e
                } finally {
                    pending.clear()
                }
            }
        }
        onCommit(changes)
        return result
    }

    fun query(sql: String, params: List<Any?>): List<JsonObject> =
        connection.prepareStatement(sql).use { statement ->
            params.forEachIndexed { i, p -> statement.setObject(i + 1, p) }
            statement.executeQuery().use { it.toJson() }
        }

    fun execute(sql: String, params: List<Any?>): Int =
        connection.prepareStatement(sql).use { statement ->
            params.forEachIndexed { i, p -> statement.setObject(i + 1, p) }
            statement.executeUpdate()
        }

    fun columns(table: String): Map<String, String> =
        tables[table] ?: throw restError(404, "42P01", "relation \"public.$table\" does not exist")

    fun column(table: String, name: String): String {
        if (name !in columns(table)) throw restError(400, "42703", "column $table.$name does not exist")
        return name
    }

    /** [text] as a value of [column]'s SQL type, as PostgREST reads filter values and fields. */
    fun typed(table: String, column: String, text: String): Any = try {
        // Boolean text must be exactly true or false, as toBooleanStrict reads it, so a filter
        // such as eq.t or eq.yes answers 400, whereas PostgreSQL, which PostgREST hands the text
        // to, also takes t, yes, on and 1.
        when (columns(table)[column]) {
            "BOOLEAN" -> text.toBooleanStrict()
            "INTEGER", "BIGINT" -> text.toLong()
            "NUMERIC" -> BigDecimal(text)
            "UUID" -> UUID.fromString(text)
            "TIMESTAMP WITH TIME ZONE" -> OffsetDateTime.parse(text)
            else -> text
        }
    } catch (e: IllegalArgumentException) {
        throw restError(400, "22P02", "invalid input syntax for column $column: \"$text\"")
    } catch (e: java.time.format.DateTimeParseException) {
        throw restError(400, "22007", "invalid input syntax for column $column: \"$text\"")
    }

    /** Placeholder and value for [value] written to a column: JSON columns take the JSON text. */
    private fun bind(table: String, column: String, value: JsonElement): Pair<String, Any?> = when {
        value is JsonNull -> "?" to null
        columns(table)[column] == "JSON" -> "? FORMAT JSON" to value.toString()
        value is JsonPrimitive -> "?" to typed(table, column, value.content)
        else -> throw restError(400, "22P02", "invalid input for column $column")
    }

    fun byIds(table: String, ids: List<String>): List<JsonObject> =
        if (ids.isEmpty()) emptyList()
        else query("SELECT * FROM $table WHERE id IN (${ids.joinToString { "?" }})", ids)

    fun insert(table: String, values: JsonObject): JsonObject {
        val row = values.toMutableMap()
        if (row["id"] == null || row["id"] is JsonNull) row["id"] = JsonPrimitive(UUID.randomUUID().toString())
        val bound = row.map { (k, v) -> bind(table, column(table, k), v) }
        execute(
            "INSERT INTO $table (${row.keys.joinToString()}) VALUES (${bound.joinToString { it.first }})",
            bound.map { it.second },
        )
        val inserted = byIds(table, listOf(row["id"]!!.str())).single()
        changed(RowChange(table, "INSERT", null, inserted))
        return inserted
    }

    fun update(table: String, ids: List<String>, values: JsonObject): List<JsonObject> {
        if (ids.isEmpty() || values.isEmpty()) return byIds(table, ids)
        val old = byIds(table, ids)
        val bound = values.map { (k, v) -> column(table, k) to bind(table, k, v) }
        execute(
            "UPDATE $table SET ${bound.joinToString { "${it.first} = ${it.second.first}" }} WHERE id IN (${ids.joinToString { "?" }})",
            bound.map { it.second.second } + ids,
        )
        val new = byIds(table, ids)
        for (row in new) changed(RowChange(table, "UPDATE", old.first { it.str("id") == row.str("id") }, row))
        return new
    }

    fun delete(table: String, ids: List<String>): List<JsonObject> {
        val old = byIds(table, ids)
        if (ids.isNotEmpty()) execute("DELETE FROM $table WHERE id IN (${ids.joinToString { "?" }})", ids)
        old.forEach { changed(RowChange(table, "DELETE", it, null)) }
        return old
    }

    /** What the database's triggers would do, then the change is kept for realtime. */
    private fun changed(change: RowChange) {
        val row = change.new
        if (change.table == "addresses" && row != null && row.bool("is_default")) {
            // One default address per user.
            execute(
                "UPDATE addresses SET is_default = FALSE WHERE user_id = ? AND id <> ? AND is_default",
                listOf(row.str("user_id"), row.str("id")),
            )
        }
        if (change.table == "orders" && change.type == "UPDATE" && row!!.str("status") != change.old!!.str("status")) {
            insert("order_status_history", buildJsonObject {
                put("order_id", row["id"]!!); put("status", row["status"]!!)
            })
        }
        pending += change
    }
}

fun ResultSet.toJson(): List<JsonObject> {
    val meta = metaData
    val rows = mutableListOf<JsonObject>()
    while (next()) {
        rows += buildJsonObject {
            for (i in 1..meta.columnCount) {
                val name = meta.getColumnLabel(i).lowercase()
                val value = getObject(i)
                put(name, when {
                    value == null -> JsonNull
                    meta.getColumnTypeName(i) == "JSON" -> Json.parseToJsonElement(getString(i))
                    value is Boolean -> JsonPrimitive(value)
                    value is BigDecimal -> JsonPrimitive(value)
                    value is Number -> JsonPrimitive(value)
                    // Timestamps go out as Instant text in UTC ending in Z, whereas PostgREST
                    // renders timestamptz through PostgreSQL's JSON output with a numeric offset
                    // such as +00:00.
                    value is OffsetDateTime -> JsonPrimitive(value.toInstant().toString())
                    else -> JsonPrimitive(value.toString())
                })
            }
        }
    }
    return rows
}

fun JsonElement.str(): String = (this as JsonPrimitive).content
fun JsonObject.str(key: String): String = this[key]!!.str()
fun JsonObject.strOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
fun JsonObject.bool(key: String): Boolean = str(key).toBoolean()
fun JsonObject.num(key: String): BigDecimal = BigDecimal(str(key))
