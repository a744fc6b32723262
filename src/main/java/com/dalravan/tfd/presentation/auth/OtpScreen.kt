/*
 * Second step of phone sign-in: the screen loads the number it was given into its view model,
 * takes the code and asks the view model to verify it. Success comes back as a call to
 * onAuthenticated from the view model, not as a state flag as on the login screen. Change number
 * only calls onBack.
 */
package com.dalravan.tfd.presentation.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Takes the code sent to [phoneE164] and verifies it; [onBack] returns to change the number.
 */
@Composable
fun OtpScreen(
    phoneE164: String,
    onAuthenticated: () -> Unit,
    onBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // State of this screen's own view model. The effect below fills it with the given number minus
    // +91, so +91 followed by ten digits leaves the ten digits.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This screen has its own view model: it verifies against the number the login screen sent to.
    LaunchedEffect(phoneE164) { viewModel.onPhoneChange(phoneE164.removePrefix("+91")) }

    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Enter the OTP", style = MaterialTheme.typography.titleLarge)
                // Shows the number exactly as it was passed in, prefix included.
                Text("Sent to $phoneE164", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                // NumberPassword asks the system keyboard for a digit pad; every edit goes to
                // onOtpChange.
                OutlinedTextField(
                    state.otp,
                    viewModel::onOtpChange,
                    label = { Text("OTP") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Shown only while the view model's error is non-null.
                state.error?.let { Text(it, color = Danger, style = MaterialTheme.typography.labelLarge) }
                // The callback is passed through to verifyOtp, so navigation waits for the view
                // model to call it.
                PrimaryButton(
                    "Verify",
                    { viewModel.verifyOtp(onAuthenticated) },
                    Modifier.fillMaxWidth(),
                    loading = state.loading,
                )
                // Goes back without touching the view model, so the typed code is not cleared
                // here.
                TextButton(onClick = onBack) { Text("Change number") }
            }
        }
    }
}
