/*
 * Drives the login and OTP screens through the UI. It covers a new user reaching onboarding, the
 * local checks on the phone and the code, going back to change the number, and a refused wrong
 * code.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Test

class SignInTest : AppTest() {
    /** Job 2: OTP sign-in of a new user ends on onboarding. */
    @Test
    fun signsInByPhoneOtp() {
        launchApp()
        compose.signIn(StandIn.newPhone())
        compose.waitForText("Welcome to TfD")
    }

    @Test
    fun checksPhoneAndOtpAndGoesBackToChangeTheNumber() {
        launchApp()
        compose.waitForText("Send OTP")
        compose.field("Mobile number").performTextInput("98765432101")
        compose.click("Send OTP")
        compose.waitForText("Enter a valid 10-digit Indian mobile number")
        // Ten digits starting with 5 are refused as well, while newPhone's numbers all start with
        // 9.
        compose.field("Mobile number").performTextInput("5876543210")
        compose.click("Send OTP")
        compose.waitForText("Enter a valid 10-digit Indian mobile number")

        val phone = StandIn.newPhone()
        compose.field("Mobile number").performTextClearance()
        compose.field("Mobile number").performTextInput(phone)
        compose.click("Send OTP")
        compose.waitForText("Sent to +91$phone")
        compose.field("OTP").performTextInput("123")
        compose.click("Verify")
        compose.waitForText("Enter the OTP you received")

        compose.click("Change number")
        compose.waitForText("Send OTP")
        // Change number returns to login with the number still filled in.
        compose.field("Mobile number").assertTextContains(phone)
    }

    @Test
    fun wrongOtpIsRefused() {
        launchApp()
        val phone = StandIn.newPhone()
        compose.waitForText("Send OTP")
        compose.field("Mobile number").performTextInput(phone)
        compose.click("Send OTP")
        compose.waitForText("Enter the OTP")
        // Adds one modulo 10^6 and pads on the left with 1s, so the result never equals the real
        // code: 123456 gives 123457, and 999999 gives 0, padded to 111110.
        val wrong = ((StandIn.otp(phone).toInt() + 1) % 1_000_000).toString().padStart(6, '1')
        compose.field("OTP").performTextInput(wrong)
        compose.click("Verify")
        compose.waitForText("Token has expired or is invalid", substring = true)
        // Verify still showing means the screen stayed on the OTP step.
        compose.waitForText("Verify")
    }
}
