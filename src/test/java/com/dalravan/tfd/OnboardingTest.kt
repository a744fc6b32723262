/*
 * Tests first sign-in for a user with no name. The form collects a name and an address, and
 * Continue stays disabled until the pin code has six digits. Saving leads home, with the address
 * stored as the default and the name shown on Profile.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Test

/** Job 3: the name and the first address, then home. */
class OnboardingTest : AppTest() {
    @Test
    fun savesProfileAndDefaultAddress() {
        val phone = StandIn.newPhone()
        val user = StandIn.user(phone, name = null)
        launchApp()
        compose.signIn(phone)
        compose.waitForText("Welcome to TfD")
        compose.field("Full name").performTextInput("Asha Rao")
        compose.field("House / street").performTextInput("4 Lake View")
        compose.field("City").performTextInput("Pune")
        compose.field("State").performTextInput("Maharashtra")
        // Five digits keep Continue disabled. The sixth digit, typed next, appends to the field
        // and enables it.
        compose.field("Pin code").performTextInput("41100")
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        compose.field("Pin code").performTextInput("1")
        compose.onNodeWithText("Continue").assertIsEnabled()
        compose.click("Continue")

        compose.waitForText("Shop by category")
        val address = user.addresses().single()
        // The JSON elements are compared as text, so the string keeps its quotes while the boolean
        // prints as a bare true.
        check(address["address_line1"].toString() == "\"4 Lake View\"" && address["is_default"].toString() == "true")
        compose.tab("Profile")
        compose.waitForText("Asha Rao")
    }
}
