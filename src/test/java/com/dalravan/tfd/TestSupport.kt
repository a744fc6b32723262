package com.dalravan.tfd

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.Properties
import java.util.prefs.Preferences
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Supabase stand-in (stubs/) that the build starts for the tests, reached over HTTP on loopback. */
object StandIn {
    /**
     * The settings path comes from the tfd.standin.settings system property, read when the object
     * is first used.
     */
    private val settings = Properties().apply {
        File(System.getProperty("tfd.standin.settings")).inputStream().use(::load)
    }
    val url = "http://${settings["host"]}:${settings["port"]}"
    val anonKey: String = settings.getProperty("anon_key")
    private val log = File(System.getProperty("tfd.standin.log"))
    private val http = HttpClient.newHttpClient()

    /** A 10-digit Indian mobile number of its own for each test, so runs don't collide. */
    fun newPhone(): String = "9" + Random.nextLong(100_000_000, 1_000_000_000)

    /** Calls the stand-in as [token]'s user, or with the service key (the shop) when none is given. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): String {
        val request = HttpRequest.newBuilder(URI("$url$path"))
            .header("apikey", settings.getProperty(if (token == null) "service_key" else "anon_key"))
            .header("Authorization", "Bearer ${token ?: settings.getProperty("service_key")}")
            .header("Content-Type", "application/json")
            .method(method, body?.let(HttpRequest.BodyPublishers::ofString) ?: HttpRequest.BodyPublishers.noBody())
            .build()
        val response = retrying { http.send(request, HttpResponse.BodyHandlers.ofString()) }
        // A non-2xx answer fails at once with its status and body, and it is not retried.
        check(response.statusCode() in 200..299) { "$method $path: ${response.statusCode()} ${response.body()}" }
        return response.body()
    }

    /** The stand-in may still be starting when the first test runs. */
    private fun <T> retrying(block: () -> T): T {
        // Tries 60 times, 500 ms apart (about 30 s); the final call outside the loop lets the last
        // error surface.
        repeat(60) { runCatching(block).onSuccess { return it }; Thread.sleep(500) }
        return block()
    }

    /**
     * Reads with the service key, so every row shows, whoever owns it.
     */
    fun rows(path: String): List<JsonObject> = Json.parseToJsonElement(call("GET", path)).jsonArray.map { it.jsonObject }

    /**
     * Only spaces are encoded, and single() fails unless exactly one product has the name.
     */
    fun product(name: String): JsonObject = rows("/rest/v1/products?name=eq.${name.replace(" ", "%20")}").single()

    /** The code the stand-in logged for [phone], waiting for it to appear. */
    fun otp(phone: String): String {
        // Polls the log up to 100 times, 100 ms apart (about 10 s). The last matching line holds
        // the newest code, which is that line's last word.
        repeat(100) {
            log.takeIf { it.exists() }?.readLines()?.lastOrNull { "OTP for +91$phone:" in it }
                ?.let { return it.substringAfterLast(' ') }
            Thread.sleep(100)
        }
        error("no OTP logged for $phone")
    }

    /** Signs [phone] up over HTTP; with a [name], also sets up the profile and a default address. */
    fun user(phone: String, name: String? = "Test User"): User {
        call("POST", "/auth/v1/otp", """{"create_user":true,"phone":"+91$phone"}""", token = "")
        // The verify answer is a session, and its user id and access token make up the User.
        val session = Json.parseToJsonElement(
            call("POST", "/auth/v1/verify", """{"type":"sms","token":"${otp(phone)}","phone":"+91$phone"}""", token = ""),
        ).jsonObject
        val user = User(
            session["user"]!!.jsonObject["id"]!!.jsonPrimitive.content,
            session["access_token"]!!.jsonPrimitive.content,
        )
        // Without a name the profile stays unset, which is what sends the app to onboarding.
        if (name != null) {
            call("PATCH", "/rest/v1/profiles?id=eq.${user.id}", """{"full_name":"$name"}""", user.token)
            // placeOrder takes the first address, which this default address supplies.
            user.addAddress("Home", "12 MG Road", default = true)
        }
        return user
    }

    /**
     * Holds a signed-up user's id and access token; every call it makes runs as that user.
     */
    class User(val id: String, val token: String) {
        fun addAddress(label: String, line1: String, default: Boolean) = call(
            "POST", "/rest/v1/addresses",
            """[{"user_id":"$id","label":"$label","address_line1":"$line1","city":"Pune","state":"Maharashtra","pincode":"411001","is_default":$default}]""",
            token,
        )

        /**
         * Default addresses sort first, so first() gives the default.
         */
        fun addresses(): List<JsonObject> =
            Json.parseToJsonElement(call("GET", "/rest/v1/addresses?order=is_default.desc", token = token)).jsonArray.map { it.jsonObject }

        /** Places an order through the place-order function, as the app does; gives its id. */
        fun placeOrder(vararg items: Pair<String, Int>): String {
            // Each item's product id is looked up by name, and joinToString's comma separator
            // yields a valid JSON array body.
            val lines = items.joinToString { (name, quantity) -> """{"product_id":"${product(name)["id"]!!.jsonPrimitive.content}","quantity":$quantity}""" }
            val address = addresses().first()["id"]!!.jsonPrimitive.content
            val answer = call("POST", "/functions/v1/place-order", """{"address_id":"$address","items":[$lines],"payment_method":"cod"}""", token)
            return Json.parseToJsonElement(answer).jsonObject["order_id"]!!.jsonPrimitive.content
        }
    }

    /** Moves an order on as the shop would, with the service key. */
    fun updateOrder(orderId: String, fields: String) = call("PATCH", "/rest/v1/orders?id=eq.$orderId", fields)

    /** What the recommended-products function gives [user] first, with stock for two. */
    fun firstRecommended(user: User): String =
        Json.parseToJsonElement(call("POST", "/functions/v1/recommended-products-for-user", """{"limit":10}""", user.token))
            .jsonObject["products"]!!.jsonArray.map { it.jsonObject }
            .first { it["stock_quantity"]!!.jsonPrimitive.content.toInt() >= 2 }["name"]!!.jsonPrimitive.content

    /**
     * Sorted by name, so every test gets the same executive.
     */
    fun firstExecutive(): JsonObject = rows("/rest/v1/delivery_executives?order=name.asc").first()
}

/** No stored session: each test starts the app as a new install would, or signs in itself. */
fun clearStoredSession() {
    // clear() drops the keys of the user-root preferences node, and flush() writes that out before
    // the app starts.
    Preferences.userRoot().apply { clear(); flush() }
}

/** A test that drives the app from MainActivity, starting with no stored session. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * An empty rule sets no content: each test puts the app on screen by launching MainActivity
     * itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noStoredSession() = clearStoredSession()

    /** Launches the app and signs a set-up user in: it ends on the home screen. */
    protected fun startSignedIn(): StandIn.User {
        launchApp()
        return compose.signInReady()
    }
}

/**
 * The scenario is returned so that a caller can close it with use before launching again.
 */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** Waits for [condition]; on a timeout, prints what the screens show before failing. */
fun ComposeTestRule.waitFor(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    try {
        waitUntil(timeoutMillis, condition)
    } catch (e: ComposeTimeoutException) {
        // Every root is printed, dialogs and popups included, since they are separate roots. The
        // timeout is then rethrown as an AssertionError naming what was awaited.
        onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { println(onAllNodes(isRoot())[it].printToString()) }
        throw AssertionError("Timed out waiting for $what", e)
    }
}

/**
 * With substring set to true, the text may appear anywhere within a node's text.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
    waitFor("\"$text\"", timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String, timeoutMillis: Long = 20_000) =
    waitFor("no \"$text\"", timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/**
 * hasText also matches a text field's label, and hasSetTextAction narrows the match to the
 * editable field.
 */
fun ComposeTestRule.field(label: String) = onNode(hasText(label) and hasSetTextAction())

/** Clicks [text], scrolled into view first where it sits in a scrolling column. */
fun ComposeTestRule.click(text: String) {
    waitForText(text)
    // performScrollTo throws when the node is not in a scrolling container, so that failure is
    // ignored. onNodeWithText needs exactly one match.
    onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
}

fun pressBack() = androidx.test.espresso.Espresso.pressBack()

/** Signs in through the login and OTP screens with the code the stand-in logged. */
fun ComposeTestRule.signIn(phone: String) {
    waitForText("Send OTP")
    field("Mobile number").performTextInput(phone)
    click("Send OTP")
    waitForText("Enter the OTP")
    field("OTP").performTextInput(StandIn.otp(phone))
    click("Verify")
}

/** A user whose setup is done, signed in, on the home screen. */
fun ComposeTestRule.signInReady(phone: String = StandIn.newPhone()): StandIn.User {
    // The user is made and set up over HTTP first, so the UI sign-in meets a finished profile and
    // ends on home.
    val user = StandIn.user(phone)
    signIn(phone)
    waitForText("Shop by category")
    return user
}

fun ComposeTestRule.clickIcon(description: String) {
    waitFor(description) { onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
    // When several nodes share the description, the first match is clicked.
    onAllNodes(hasContentDescription(description)).onFirst().performClick()
}

/** The button of the dialog on screen that reads [text]. */
fun ComposeTestRule.clickInDialog(text: String) {
    waitFor("dialog's $text") { onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
    // This lookup needs exactly one clickable match inside a dialog.
    onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
}

/** Of the nodes matching [matcher], the one nearest to the text [anchor] on screen, as a row's button. */
fun ComposeTestRule.nearest(matcher: SemanticsMatcher, anchor: String): SemanticsNodeInteraction {
    // Only top edges are compared: with the anchor at top 300, a match at 310 beats one at 250.
    val top = onAllNodesWithText(anchor, substring = true).onFirst().fetchSemanticsNode().boundsInRoot.top
    val nodes = onAllNodes(matcher)
    // minBy throws when nothing matches the matcher.
    val index = nodes.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.top - top) }.index
    return nodes[index]
}

/** A bottom-bar tab (its label is also a screen title on some screens). */
fun ComposeTestRule.tab(label: String) {
    waitForText(label)
    // hasClickAction picks the tab over a screen title with the same text.
    onNode(hasText(label) and hasClickAction()).performClick()
}

/** Scrolls the screen's list or grid until [text] is composed, waiting for pages that load on the way. */
fun ComposeTestRule.scrollTo(text: String, substring: Boolean = false) =
    waitFor("\"$text\" in a scrolling list") {
        // performScrollToNode fails while the node is not yet in the list, so waitUntil keeps
        // retrying as further pages load, up to the 20 s default.
        runCatching { onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring)) }.isSuccess
    }

/** The [description] control on the card of [product]. */
fun ComposeTestRule.onCard(product: String, description: String) =
    onNode(hasContentDescription(description) and hasAnyAncestor(hasText(product)))

/** A repository whose members a test doesn't call. */
inline fun <reified T : Any> unused(): T =
    java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
