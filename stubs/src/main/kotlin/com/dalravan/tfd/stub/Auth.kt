// Part of the Supabase stand-in (stubs/): a plain stand-in for the sign-in service. Phone OTP sign-in
// sends no SMS: the code it expects is written to the stand-in's log. Sessions carry real HS256 JWTs.
package com.dalravan.tfd.stub

import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Who makes a call: a signed-in user, the service key (sees all rows), or no one (anon key). */
class Caller(val userId: String?, val service: Boolean)

class Auth(private val settings: Settings, private val db: Db, private val log: (String) -> Unit) {
    private val random = SecureRandom()
    private val key = SecretKeySpec(settings["jwt_secret"].toByteArray(), "HmacSHA256")
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    private fun authError(status: Int, code: String, message: String) = ApiError(status, buildJsonObject {
        put("code", status); put("error_code", code); put("msg", message)
    })

    /** From the apikey header and the bearer token. */
    fun caller(apiKey: String?, bearer: String?): Caller {
        val anon = settings["anon_key"]
        val service = settings["service_key"]
        if (apiKey != anon && apiKey != service) throw restError(401, "PGRST301", "Invalid API key")
        if (apiKey == service || bearer == service) return Caller(null, service = true)
        if (bearer == null || bearer == anon) return Caller(null, service = false)
        return Caller(verify(bearer) ?: throw restError(401, "PGRST301", "JWT expired or invalid"), service = false)
    }

    /** The user id of a valid, unexpired token signed here; null otherwise. */
    fun verify(token: String): String? {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        if (claims["exp"]!!.jsonPrimitive.long <= Instant.now().epochSecond) return null
        return claims["sub"]!!.jsonPrimitive.content
    }

    private fun sign(data: String): String =
        b64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(data.toByteArray()))

    /**
     * This stub lets any phone ask for a fresh code at any time, replacing the old one, while
     * Supabase Auth limits how often one phone can be sent a code.
     */
    fun requestOtp(body: JsonObject) {
        val phone = body.strOrNull("phone") ?: throw authError(400, "validation_failed", "Missing phone")
        val code = (random.nextInt(900_000) + 100_000).toString()
        db.execute("DELETE FROM auth.otps WHERE phone = ?", listOf(phone))
        db.execute(
            "INSERT INTO auth.otps (phone, code, expires_at) VALUES (?, ?, ?)",
            listOf(phone, code, Instant.now().plusSeconds(60L * settings["otp_minutes"].toInt()).toString()),
        )
        log("OTP for $phone: $code")
    }

    fun verifyOtp(body: JsonObject): JsonObject {
        val phone = body.strOrNull("phone")
        val token = body.strOrNull("token")
        val expected = db.query(
            "SELECT code FROM auth.otps WHERE phone = ? AND expires_at > CURRENT_TIMESTAMP",
            listOf(phone),
        ).firstOrNull()?.str("code")
        if (phone == null || token == null || token != expected) {
            throw authError(403, "otp_expired", "Token has expired or is invalid")
        }
        db.execute("DELETE FROM auth.otps WHERE phone = ?", listOf(phone))
        val userId = db.query("SELECT id FROM auth.users WHERE phone = ?", listOf(phone)).firstOrNull()?.str("id")
            ?: UUID.randomUUID().toString().also { id ->
                db.execute("INSERT INTO auth.users (id, phone) VALUES (?, ?)", listOf(id, phone))
                // As the sign-up trigger would: every new user gets a profile.
                db.insert("profiles", buildJsonObject { put("id", id); put("phone", phone) })
            }
        return session(userId, UUID.randomUUID().toString())
    }

    fun refresh(body: JsonObject): JsonObject {
        val row = db.query(
            "SELECT user_id, session_id FROM auth.refresh_tokens WHERE token = ? AND NOT revoked",
            listOf(body.strOrNull("refresh_token")),
        ).firstOrNull() ?: throw authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        // The used refresh token is revoked at once, with none of the short reuse window in which
        // Supabase Auth still accepts a just-rotated token.
        db.execute("UPDATE auth.refresh_tokens SET revoked = TRUE WHERE token = ?", listOf(body.str("refresh_token")))
        return session(row.str("user_id"), row.str("session_id"))
    }

    /** Ends the session the bearer token belongs to: its refresh tokens stop working. */
    fun logout(bearer: String?) {
        // Only the session named in the token ends, with no scope taken, whereas Supabase Auth's
        // logout also has a global scope that ends all of the user's sessions.
        val userId = bearer?.let(::verify) ?: throw authError(401, "bad_jwt", "invalid JWT")
        val sessionId = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(bearer.split('.')[1])))
            .jsonObject["session_id"]!!.jsonPrimitive.content
        db.execute(
            "UPDATE auth.refresh_tokens SET revoked = TRUE WHERE user_id = ? AND session_id = ?",
            listOf(userId, sessionId),
        )
    }

    private fun session(userId: String, sessionId: String): JsonObject {
        val user = db.query("SELECT * FROM auth.users WHERE id = ?", listOf(userId)).single()
        val now = Instant.now().epochSecond
        val lifetime = settings["access_token_seconds"].toLong()
        val header = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = buildJsonObject {
            put("sub", userId); put("aud", "authenticated"); put("role", "authenticated")
            put("phone", user.str("phone")); put("session_id", sessionId)
            put("iat", now); put("exp", now + lifetime)
        }
        val payload = b64.encodeToString(claims.toString().toByteArray())
        val refreshToken = ByteArray(24).also(random::nextBytes).let(b64::encodeToString)
        db.execute(
            "INSERT INTO auth.refresh_tokens (token, user_id, session_id) VALUES (?, ?, ?)",
            listOf(refreshToken, userId, sessionId),
        )
        return buildJsonObject {
            put("access_token", "$header.$payload.${sign("$header.$payload")}")
            put("refresh_token", refreshToken)
            put("expires_in", lifetime)
            put("expires_at", now + lifetime)
            put("token_type", "bearer")
            put("user", buildJsonObject {
                put("id", userId); put("aud", "authenticated"); put("role", "authenticated")
                put("phone", user.str("phone")); put("created_at", user["created_at"]!!)
            })
        }
    }
}
