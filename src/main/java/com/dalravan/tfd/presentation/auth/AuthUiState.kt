/*
 * Immutable snapshot of the phone-and-OTP login screen's input, progress and error.
 */
package com.dalravan.tfd.presentation.auth

data class AuthUiState(
    val phone: String = "",
    val otp: String = "",
    val loading: Boolean = false,
    val otpSent: Boolean = false,
    val error: String? = null
)
