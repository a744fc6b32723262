/*
 * Startup states RootViewModel derives from auth state and profile setup.
 */
package com.dalravan.tfd.presentation

enum class AuthGate { LOADING, UNAUTHENTICATED, NEEDS_ONBOARDING, READY }
