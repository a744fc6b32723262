package com.dalravan.tfd.domain.repository

import kotlinx.coroutines.flow.StateFlow

interface AuthRepository {
    /**
     * RootViewModel collects this to drive the app's top-level AuthGate.
     */
    val authState: StateFlow<AuthState>
    fun currentUserId(): String?
    /** Sends an OTP to the phone number given in E.164 form. */
    suspend fun sendOtp(phoneE164: String)
    suspend fun verifyOtp(phoneE164: String, token: String)
    suspend fun signOut()
}
