/*
 * Drives a two-step phone login by exposing an AuthUiState StateFlow that every method changes
 * only through update. Input handlers filter the phone and OTP text, sendOtp checks the number and
 * passes it with the +91 prefix to the repository, and verifyOtp then checks the code for that
 * same number. Each repository call sets loading while it runs, and any failure becomes a
 * friendlyError message. resetOtp returns the screen to the phone step.
 */
package com.dalravan.tfd.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.domain.repository.AuthRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /**
     * Exactly ten digits whose first is 6–9, so "9876543210" passes and "5876543210" fails.
     */
    val isValidPhone: Boolean get() = Regex("^[6-9][0-9]{9}$").matches(_state.value.phone)

    fun onPhoneChange(value: String) {
        // Accept the input only if it is at most 10 digits.
        if (value.length <= 10 && value.all { it.isDigit() }) {
            _state.update { it.copy(phone = value, error = null) }
        }
    }

    fun onOtpChange(value: String) {
        // Caps the OTP at six digits; an empty value passes because all() is true on empty, which
        // lets the field be cleared.
        if (value.length <= 6 && value.all { it.isDigit() }) {
            _state.update { it.copy(otp = value, error = null) }
        }
    }

    /**
     * Uses the current phone without checking it, so "9876543210" becomes "+919876543210".
     */
    fun e164(): String = "+91${_state.value.phone}"

    fun sendOtp() {
        // An invalid number only sets an error, and no coroutine is started.
        if (!isValidPhone) {
            _state.update { it.copy(error = "Enter a valid 10-digit Indian mobile number") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            try {
                authRepository.sendOtp(e164())
                _state.update { it.copy(loading = false, otpSent = true) }
            } catch (e: Throwable) {
                _state.update { it.copy(loading = false, error = friendlyError(e.message)) }
            }
        }
    }

    fun verifyOtp(onVerified: () -> Unit) {
        // At least four characters are needed; with onOtpChange's six-digit cap, only 4–6 digits
        // reach the repository.
        if (_state.value.otp.length < 4) {
            _state.update { it.copy(error = "Enter the OTP you received") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            runCatching {
                authRepository.verifyOtp(e164(), _state.value.otp)
            }.onSuccess {
                _state.update { current -> current.copy(loading = false) }
                // The callback runs only after loading is cleared, inside viewModelScope.
                onVerified()
            }.onFailure { e ->
                _state.update { it.copy(loading = false, error = friendlyError(e.message)) }
            }
        }
    }

    fun resetOtp() {
        // Keeps the phone, so the user can send a new code to the same number.
        _state.update { it.copy(otpSent = false, otp = "", error = null) }
    }
}
