// Part of the Supabase stand-in (stubs/): the subset of PostgREST that the app uses, over the H2
// database, with the row-level rules the project's tables need.
package com.dalravan.tfd.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Rows a signed-in user may see in each table; tables not named here are readable by everyone. */
private val OWN_ROWS = mapOf(
    "profiles" to "id = ?",
    "addresses" to "user_id = ?",
    "wishlist_items" to "user_id = ?",
    "orders" to "user_id = ?",
    "order_items" to "order_id IN (SELECT id FROM orders WHERE user_id = ?)",
    "order_status_history" to "order_id IN (SELECT id FROM orders WHERE user_id = ?)",
    "delivery_reviews" to "user_id = ?",
)

/** What a signed-in user may write directly; the rest goes through the edge functions. */
private val USER_WRITES = mapOf(
    "profiles" to setOf("PATCH"),
    "addresses" to setOf("POST", "PATCH", "DELETE"),
    "wishlist_items" to setOf("POST", "DELETE"),
)

private val RESERVED = setOf("select", "order", "offset", "limit", "columns", "on_conflict")

class Rest(private val db: Db) {

    fun select(caller: Caller, table: String, params: Map<String, List<String>>): List<JsonObject> {
        val (where, args) = where(caller, table, params)
        // Only plain column names are taken: an embedded resource such as items(*) or a renamed or
        // cast column fails the column check with 400, unlike PostgREST.
        val columns = params["select"]?.single()?.takeIf { it != "*" }
            ?.split(',')?.joinToString { db.column(table, it.trim()) } ?: "*"
        val order = params["order"]?.single()?.split(',')?.joinToString { term ->
            val parts = term.split('.')
            val direction = if ("desc" in parts) "DESC" else "ASC"
            // Without nullsfirst or nullslast, nulls go last in both directions, whereas PostgREST
            // keeps PostgreSQL's default of nulls first for desc.
            val nulls = if ("nullsfirst" in parts) "NULLS FIRST" else "NULLS LAST"
            "${db.column(table, parts[0])} $direction $nulls"
        }?.let { " ORDER BY $it" } ?: ""
        val limit = params["limit"]?.single()?.toLong()?.let { " LIMIT $it" } ?: ""
        val offset = params["offset"]?.single()?.toLong()?.let { " OFFSET $it" } ?: ""
        return db.query("SELECT $columns FROM $table WHERE $where$order$limit$offset", args)
    }

    fun insert(caller: Caller, table: String, body: JsonElement): List<JsonObject> {
        allow(caller, table, "POST")
        val rows = (body as? JsonArray ?: JsonArray(listOf(body))).map { it as JsonObject }
        val owner = ownerColumn(table)
        for (row in rows) {
            if (!caller.service && row[owner]?.let { (it as? JsonPrimitive)?.content } != caller.userId) {
                throw restError(403, "42501", "new row violates row-level security policy for table \"$table\"")
            }
        }
        return rows.map { db.insert(table, it) }
    }

    fun update(caller: Caller, table: String, params: Map<String, List<String>>, body: JsonObject): List<JsonObject> {
        allow(caller, table, "PATCH")
        val owner = ownerColumn(table)
        if (!caller.service && body[owner] != null && body[owner]!!.str() != caller.userId) {
            throw restError(403, "42501", "new row violates row-level security policy for table \"$table\"")
        }
        return db.update(table, matchingIds(caller, table, params), body)
    }

    fun delete(caller: Caller, table: String, params: Map<String, List<String>>): List<JsonObject> {
        allow(caller, table, "DELETE")
        return db.delete(table, matchingIds(caller, table, params))
    }

    private fun matchingIds(caller: Caller, table: String, params: Map<String, List<String>>): List<String> {
        val (where, args) = where(caller, table, params)
        return db.query("SELECT id FROM $table WHERE $where", args).map { it.str("id") }
    }

    private fun ownerColumn(table: String) = if (table == "profiles") "id" else "user_id"

    private fun allow(caller: Caller, table: String, method: String) {
        db.columns(table)
        if (caller.service) return
        if (caller.userId == null || method !in USER_WRITES[table].orEmpty()) {
            // The status is always 401, whereas PostgREST answers 42501 with 403 to a signed-in
            // caller and 401 only without a token.
            throw restError(401, "42501", "permission denied for table $table")
        }
    }

    /** The query's filters, and the row rule for [caller], as SQL with its parameters. */
    private fun where(caller: Caller, table: String, params: Map<String, List<String>>): Pair<String, List<Any?>> {
        val clauses = mutableListOf("TRUE")
        val args = mutableListOf<Any?>()
        for ((name, values) in params) {
            if (name in RESERVED) continue
            // or and and parameters are read as column names and fail with 42703, while PostgREST
            // takes them as logical groups.
            val column = db.column(table, name)
            for (value in values) {
                val operator = value.substringBefore('.')
                val operand = value.substringAfter('.')
                // Operators PostgREST also accepts, such as not., cs or fts, answer PGRST100 here.
                clauses += when (operator) {
                    "eq", "neq", "gt", "gte", "lt", "lte" -> {
                        args += db.typed(table, column, operand.unquoted())
                        "$column ${SQL_OPERATORS.getValue(operator)} ?"
                    }
                    "like", "ilike" -> {
                        args += operand.replace('*', '%').unquoted()
                        "$column ${operator.uppercase()} ?"
                    }
                    "in" -> {
                        val items = operand.removePrefix("(").removeSuffix(")").split(',')
                            .map { db.typed(table, column, it.unquoted()) }
                        args.addAll(items)
                        "$column IN (${items.joinToString { "?" }})"
                    }
                    "is" -> when (operand) {
                        "null" -> "$column IS NULL"
                        "true" -> "$column IS TRUE"
                        "false" -> "$column IS FALSE"
                        else -> throw restError(400, "PGRST100", "failed to parse filter ($value)")
                    }
                    else -> throw restError(400, "PGRST100", "failed to parse filter ($value)")
                }
            }
        }
        val own = OWN_ROWS[table]
        if (own != null && !caller.service) {
            clauses += own
            args += caller.userId
        }
        return clauses.joinToString(" AND ") to args
    }

    private fun String.unquoted() = if (length >= 2 && startsWith('"') && endsWith('"')) {
        substring(1, length - 1).replace("\\\"", "\"").replace("\\\\", "\\")
    } else this

    private companion object {
        val SQL_OPERATORS = mapOf("eq" to "=", "neq" to "<>", "gt" to ">", "gte" to ">=", "lt" to "<", "lte" to "<=")
    }
}
