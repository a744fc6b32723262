package com.dalravan.tfd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noSession() = clearStoredSession()

    /** Job 2: OTP sign-in of a new user ends on onboarding. */
    @Test
    fun signsInByPhoneOtp() {
        launchApp()
        val phone = StandIn.newPhone()
        compose.signIn(phone)
        compose.waitForText("Welcome to TfD")
    }
}
