/*
 * Launches the app with and without a stored session and checks where the start gate sends each
 * case.
 */
package com.dalravan.tfd

import org.junit.Test

/** Job 1: the gate routes by session and profile. */
class StartTest : AppTest() {
    @Test
    fun withoutSessionShowsLogin() {
        launchApp()
        compose.waitForText("Sign in with your mobile number")
    }

    @Test
    fun storedSessionOfSetUpUserOpensHome() {
        // use closes the first activity, so the next launch starts afresh with only the stored
        // session.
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
