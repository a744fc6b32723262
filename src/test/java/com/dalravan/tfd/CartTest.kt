/*
 * Runs UI tests of the cart on the running app. The first test adds grapes from their category,
 * then checks the tab badge, the delivery fee, the free-delivery prompt and the total as the
 * quantity changes. The second test checks that removing an item asks first and that the cart
 * survives a restart. addGrapes must start from the home screen, and it goes back there with Back.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Test

/** Job 7: the Room cart, its totals, caps and confirmations, kept across restarts. */
class CartTest : AppTest() {
    private fun addGrapes() {
        compose.click("Fruits & Vegetables")
        compose.scrollTo("Grapes")
        compose.onCard("Grapes", "Add to cart").performClick()
        compose.waitForText("1 in cart")
        compose.clickIcon("Back")
    }

    @Test
    fun totalsCapsAndRemoval() {
        launchApp()
        compose.signInReady()
        addGrapes()
        // The Cart tab carries the count as its state description, so the matcher needs both the
        // label and "1 in cart".
        compose.waitFor("the cart count") { compose.onAllNodes(hasText("Cart") and hasStateDescription("1 in cart")).fetchSemanticsNodes().isNotEmpty() }
        compose.tab("Cart")
        compose.waitForText("Grapes")
        // With one unit at 85, the prompt asks for 65 more, which puts free delivery at a
        // threshold of 150.
        compose.waitForText("Add ₹65 more for free delivery")
        compose.waitForText("₹95") // 85 and a fee of 10

        // Two units make 170, which is past the threshold, so the fee shows as FREE and the total
        // equals the subtotal.
        compose.onNodeWithContentDescription("Increase").performClick()
        compose.waitForText("FREE")
        compose.waitForText("₹170")
        compose.onNodeWithContentDescription("Increase").performClick() // 2 is all the stock
        compose.waitForText("₹170")
        // A total of 255 would mean three units, so its absence shows that the extra tap was
        // capped.
        compose.waitForNoText("₹255")

        compose.onNodeWithContentDescription("Decrease").performClick()
        compose.waitForText("₹95")
        // Stepping from 1 to 0 removes the item outright with no confirmation, unlike the Remove
        // button, and leaves the empty-cart state.
        compose.onNodeWithContentDescription("Decrease").performClick()
        compose.waitForText("Your cart is empty")
    }

    @Test
    fun removeAsksFirstAndCartIsKeptAcrossRestart() {
        // use closes the first launch before the second starts, so the cart must come back from
        // storage. The second launch is also still signed in, since no sign-in step follows.
        launchApp().use {
            compose.signInReady()
            addGrapes()
        }
        launchApp()
        compose.tab("Cart")
        compose.waitForText("Grapes")
        compose.click("Remove")
        compose.waitForText("Remove item?")
        // Keep dismisses the dialog and leaves the item in place. The later Remove goes through
        // clickInDialog because the same label is also on the cart row.
        compose.click("Keep")
        compose.waitForText("Grapes")
        compose.click("Remove")
        compose.waitForText("Remove item?")
        compose.clickInDialog("Remove")
        compose.waitForText("Your cart is empty")
    }
}
