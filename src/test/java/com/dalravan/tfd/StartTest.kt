package com.dalravan.tfd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the gate routes by session and profile. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noSession() = clearStoredSession()

    @Test
    fun withoutSessionShowsLogin() {
        launchApp()
        compose.waitForText("Sign in with your mobile number")
    }

    @Test
    fun storedSessionOfSetUpUserOpensHome() {
        launchApp().use { compose.signInReady() }
        launchApp()
        compose.waitForText("Shop by category")
    }

    @Test
    fun storedSessionWithoutSetupOpensOnboarding() {
        val phone = StandIn.newPhone()
        StandIn.user(phone, name = null)
        launchApp().use {
            compose.signIn(phone)
            compose.waitForText("Welcome to TfD")
        }
        launchApp()
        compose.waitForText("Welcome to TfD")
    }
}
