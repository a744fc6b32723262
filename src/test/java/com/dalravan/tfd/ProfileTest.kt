/*
 * Walks the profile screen's links through the UI and back. It then signs out and back in as the
 * same user to see the cart emptied.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.performClick
import org.junit.Test

/** Job 15: the profile, its links, and signing out, which also empties the cart. */
class ProfileTest : AppTest() {
    @Test
    fun showsProfileLinksAndSignsOut() {
        val phone = StandIn.newPhone()
        launchApp()
        compose.signInReady(phone)
        compose.click("Snacks")
        compose.scrollTo("Potato Chips")
        // An item goes in the cart first, so the empty cart at the end shows what sign-out did.
        compose.onCard("Potato Chips", "Add to cart").performClick()
        compose.waitForText("1 in cart")
        compose.clickIcon("Back")

        compose.tab("Profile")
        compose.waitForText("Test User")
        compose.waitForText("+91$phone")
        compose.click("Wishlist")
        compose.waitForText("Your wishlist is empty")
        compose.clickIcon("Back")
        compose.click("Saved addresses")
        compose.waitForText("Saved Addresses")
        compose.clickIcon("Back")
        compose.click("My orders")
        compose.waitForText("My Orders")

        compose.tab("Profile")
        compose.click("Sign out")
        compose.waitForText("Send OTP")
        // This is the same phone that signInReady already set up, so sign-in lands on home, not
        // onboarding.
        compose.signIn(phone)
        compose.waitForText("Shop by category")
        compose.tab("Cart")
        compose.waitForText("Your cart is empty")
    }
}
