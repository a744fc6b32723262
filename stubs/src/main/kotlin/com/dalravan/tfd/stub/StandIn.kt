// The Supabase stand-in (stubs/): not Supabase, but a small replacement on this machine for what the
// app calls: auth (phone OTP), REST (PostgREST subset), edge functions and realtime, over an embedded
// H2 database seeded at start. Usage: java -jar stubs/target/tfd-stubs.jar [log file]
package com.dalravan.tfd.stub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.header
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import java.io.File
import java.time.Instant
import java.util.Properties
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class Settings(private val properties: Properties) {
    operator fun get(key: String): String = properties.getProperty(key) ?: error("missing setting $key")
}

fun main(args: Array<String>) {
    val settings = Settings(Properties().apply {
        Settings::class.java.getResourceAsStream("/stand-in.properties")!!.use(::load)
    })
    val logFile = args.firstOrNull()?.let(::File)
    val log = { line: String ->
        val stamped = "${Instant.now()} $line"
        println(stamped)
        logFile?.appendText("$stamped\n")
        Unit
    }
    // The data lives in an in-memory H2 database that stays open for the life of the JVM and is
    // lost when the process ends, unlike Supabase, whose Postgres data persists across restarts.
    val db = Db("jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1")
    val auth = Auth(settings, db, log)
    val rest = Rest(db)
    val functions = Functions(settings, db)
    val realtime = Realtime(db, auth)
    db.onCommit = realtime::publish

    embeddedServer(CIO, host = settings["host"], port = settings["port"].toInt()) {
        install(WebSockets)
        routing {
            post("/auth/v1/otp") { answer { val input = body().jsonObject; db.tx { auth.requestOtp(input) }; JsonObject(emptyMap()) } }
            post("/auth/v1/verify") { answer { val input = body().jsonObject; db.tx { auth.verifyOtp(input) } } }
            post("/auth/v1/token") { answer { val input = body().jsonObject; db.tx { auth.refresh(input) } } }
            post("/auth/v1/logout") { answer(HttpStatusCode.NoContent) { db.tx { auth.logout(call.bearer()) }; null } }

            get("/rest/v1/{table}") {
                answer { JsonArray(db.tx { rest.select(call.caller(auth), call.table(), call.params()) }) }
            }
            post("/rest/v1/{table}") {
                answer(HttpStatusCode.Created) {
                    val input = body()
                    val rows = db.tx { rest.insert(call.caller(auth), call.table(), input) }
                    if (call.wantsRows()) JsonArray(rows) else null
                }
            }
            patch("/rest/v1/{table}") {
                answer(HttpStatusCode.NoContent) {
                    val input = body().jsonObject
                    val rows = db.tx { rest.update(call.caller(auth), call.table(), call.params(), input) }
                    if (call.wantsRows()) JsonArray(rows) else null
                }
            }
            delete("/rest/v1/{table}") {
                answer(HttpStatusCode.NoContent) {
                    val rows = db.tx { rest.delete(call.caller(auth), call.table(), call.params()) }
                    if (call.wantsRows()) JsonArray(rows) else null
                }
            }

            post("/functions/v1/{name}") {
                answer {
                    val caller = call.caller(auth)
                    val text = call.receiveText()
                    val input = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
                    db.tx { functions.invoke(call.parameters["name"]!!, caller, input) }
                }
            }

            webSocket("/realtime/v1/websocket") {
                val key = call.request.queryParameters["apikey"]
                if (key == settings["anon_key"] || key == settings["service_key"]) realtime.serve(this)
            }
        }
        log("Supabase stand-in listening on http://${settings["host"]}:${settings["port"]}")
    }.start(wait = true)
}

private suspend fun RoutingContext.body(): JsonElement = Json.parseToJsonElement(call.receiveText())

private fun ApplicationCall.bearer(): String? = request.header("Authorization")?.removePrefix("Bearer ")

private fun ApplicationCall.caller(auth: Auth): Caller = auth.caller(request.header("apikey"), bearer())

private fun ApplicationCall.table(): String = parameters["table"]!!

private fun ApplicationCall.params(): Map<String, List<String>> =
    request.queryParameters.entries().associate { it.key to it.value }

private fun ApplicationCall.wantsRows(): Boolean =
    request.header("Prefer")?.contains("return=representation") == true

/** Answers [block]'s JSON (200 for a 204 that has rows to give), or [status] alone, or an error. */
private suspend fun RoutingContext.answer(status: HttpStatusCode = HttpStatusCode.OK, block: suspend () -> JsonElement?) {
    try {
        val result = block()
        if (result == null) call.respond(status)
        else call.respondText(result.toString(), ContentType.Application.Json, if (status == HttpStatusCode.NoContent) HttpStatusCode.OK else status)
    } catch (e: ApiError) {
        call.respondText(e.body.toString(), ContentType.Application.Json, HttpStatusCode.fromValue(e.status))
    } catch (e: java.sql.SQLException) {
        call.respondText(
            restError(400, e.sqlState ?: "XX000", e.message.orEmpty()).body.toString(),
            ContentType.Application.Json, HttpStatusCode.BadRequest,
        )
    }
}
