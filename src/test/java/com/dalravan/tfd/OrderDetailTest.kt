/*
 * Tests the order details screen for an order placed through StandIn before each test. Status
 * changes made on the backend must appear without reopening the screen. Once a delivery partner is
 * assigned, their name appears with a dial action. Cancelling must ask first and must be refused
 * after its time window. The setup opens the order from the Orders tab by its short reference.
 */
package com.dalravan.tfd

import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows

/** Job 11: tracking followed live, the delivery partner, cancelling. */
class OrderDetailTest : AppTest() {
    private lateinit var user: StandIn.User
    private lateinit var order: String

    @Before
    fun openOrder() {
        user = startSignedIn()
        // placeOrder returns the order id. Its first 8 characters, upper-cased, form the reference
        // the list shows.
        order = user.placeOrder("Sugar" to 2)
        compose.tab("Orders")
        compose.click("#${order.take(8).uppercase()}")
        compose.waitForText("Tracking")
    }

    @Test
    fun followsStatusLiveAndDialsThePartner() {
        // Opened a second time: the first visit's realtime channel must have been left.
        pressBack()
        compose.click("#${order.take(8).uppercase()}")
        compose.waitForText("2 × Sugar")
        compose.waitForText("12 MG Road", substring = true)
        compose.waitForText("Cash on Delivery")
        compose.waitForText("Cancel order")

        val executive = StandIn.firstExecutive()
        // Moving the order to out_for_delivery with a partner must reach the open screen live, and
        // cancelling must no longer be offered in that status.
        StandIn.updateOrder(order, """{"status":"out_for_delivery","delivery_executive_id":"${executive["id"]!!.jsonPrimitive.content}"}""")
        compose.waitForText("Delivery partner")
        compose.waitForText(executive["name"]!!.jsonPrimitive.content)
        compose.waitForNoText("Cancel order")

        compose.onNode(hasClickAction() and hasAnySibling(hasText("Delivery partner"))).performClick()
        // Robolectric records started activities, so the tap is checked by reading the next one.
        // It must be a dial intent carrying the partner's phone as a tel: URI, not a direct call.
        val dial = Shadows.shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        check(dial.action == Intent.ACTION_DIAL && dial.data.toString() == "tel:" + executive["phone"]!!.jsonPrimitive.content)

        StandIn.updateOrder(order, """{"status":"delivered"}""")
        // Once the status is delivered, the screen must offer a rating.
        compose.waitForText("Rate this order")
    }

    @Test
    fun cancelsAfterConfirming() {
        compose.click("Cancel order")
        compose.clickInDialog("Keep order")
        compose.click("Cancel order")
        compose.clickInDialog("Cancel order")
        compose.waitForText("Cancelled")
        compose.waitForNoText("Cancel order")
    }

    @Test
    fun cancelAfterTheWindowIsShownFriendly() {
        // Moves placed_at an hour back so the cancel window has passed. The refusal must then show
        // as a readable message.
        StandIn.updateOrder(order, """{"placed_at":"${Instant.now().minusSeconds(3600)}"}""")
        compose.click("Cancel order")
        compose.clickInDialog("Cancel order")
        compose.waitForText("This order can no longer be cancelled.")
    }
}
