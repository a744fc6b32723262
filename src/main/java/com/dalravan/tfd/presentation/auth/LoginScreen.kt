/*
 * First step of phone sign-in: the user types a number, the view model sends the OTP, and a state
 * flag tells this screen to move on. The screen holds no state of its own. It reads the view
 * model's state flow and sends every edit and tap back to the view model.
 */
package com.dalravan.tfd.presentation.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.ui.components.AppFooter
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Asks for a 10-digit mobile number and sends the OTP; [onOtpSent] gets the number in E.164 form.
 */
@Composable
fun LoginScreen(onOtpSent: (String) -> Unit, viewModel: AuthViewModel = hiltViewModel()) {
    // Collected with the lifecycle, so nothing is read while the screen is stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Reset once handed on, so coming back to change the number does not send the user on again.
    LaunchedEffect(state.otpSent) {
        // The effect starts again when otpSent goes back to false after the reset; this check
        // makes that run do nothing.
        if (state.otpSent) {
            // The number is read and handed on first; only then is the flag cleared.
            onOtpSent(viewModel.e164())
            viewModel.resetOtp()
        }
    }

    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text("TfD", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.displaySmall)
        Text("Groceries at your door.", color = TextSecondary, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(24.dp))
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Sign in with your mobile number", style = MaterialTheme.typography.titleMedium)
                // The +91 prefix is only drawn in the field, so state.phone holds just what the
                // user typed.
                OutlinedTextField(
                    state.phone,
                    viewModel::onPhoneChange,
                    label = { Text("Mobile number") },
                    prefix = { Text("+91 ") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth(),
                )
                state.error?.let { Text(it, color = Danger, style = MaterialTheme.typography.labelLarge) }
                // The button shows the view model's loading state, and a tap goes straight to
                // sendOtp.
                PrimaryButton("Send OTP", viewModel::sendOtp, Modifier.fillMaxWidth(), loading = state.loading)
            }
        }
        // The footer sits below the card, inside the centered column.
        AppFooter()
    }
}
