/*
 * Tests the saved-addresses screen end to end against the backend. The user is seeded with an
 * extra address marked non-default, and the default address must be listed first. The test then
 * checks that a blank form is refused with a message, that a filled form adds an address, that
 * making another address default moves it to the top, and that deleting asks for confirmation
 * first.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test

/** Job 14: saved addresses, default first; adding with checks, deleting, making default. */
class AddressesTest : AppTest() {
    /**
     * Returns the top edge, in root coordinates, of the first node whose text contains the given
     * text. List order is checked by comparing these values, where smaller means higher. Throws
     * when no such node exists.
     */
    private fun top(text: String) = compose.onAllNodesWithText(text, substring = true).onFirst().fetchSemanticsNode().boundsInRoot.top

    @Test
    fun addsChecksDeletesAndSetsDefault() {
        val phone = StandIn.newPhone()
        StandIn.user(phone).addAddress("Office", "7 Tech Park", default = false)
        launchApp()
        compose.signIn(phone)
        compose.tab("Profile")
        compose.click("Saved addresses")
        compose.waitForText("7 Tech Park", substring = true)
        // The seeded user's own address must sit above the one added with default = false.
        check(top("12 MG Road") < top("7 Tech Park"))

        compose.clickIcon("Add")
        compose.click("Save address")
        // Saving an empty form must add nothing and show the validation message instead.
        compose.waitForText("Fill address line 1, city, state and a 6-digit pincode")
        compose.field("Address line 1").performTextInput("9 River Side")
        compose.field("City").performTextInput("Pune")
        compose.field("State").performTextInput("Maharashtra")
        compose.field("Pincode").performTextInput("411002")
        compose.click("Save address")
        compose.waitForText("9 River Side", substring = true)

        compose.scrollTo("7 Tech Park", substring = true)
        compose.nearest(hasText("Set as default"), "7 Tech Park").performClick()
        // While the list reloads a node may be missing, so runCatching turns that failure into
        // false and the wait keeps polling instead of failing.
        compose.waitFor("the new default first") { runCatching { top("7 Tech Park") < top("12 MG Road") }.getOrDefault(false) }

        compose.nearest(hasContentDescription("Delete address"), "9 River Side").performClick()
        compose.clickInDialog("Delete")
        // This waits on the full one-line form of the deleted address, so it passes only once that
        // row is gone from the list.
        compose.waitForNoText("9 River Side, Pune, Maharashtra 411002")
    }
}
