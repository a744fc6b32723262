/*
 * Renders the onboarding form as a scrollable column over a glass background, with the name and
 * address fields in one card and a Continue button below. The screen holds no state of its own:
 * each field shows a value read from the view model's state, and each edit goes back through
 * viewModel.update as a copy of that state with one field changed. The Continue button starts
 * viewModel::save, and the state's done flag then drives navigation through onDone. An error line
 * appears only while the state carries an error message.
 */
package com.dalravan.tfd.presentation.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.ui.components.GlassBackground
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Onboarding profile setup: collects the name and delivery address, and calls
 * [onDone] once the state reports the profile as done.
 */
@Composable
fun ProfileSetupScreen(
    onDone: () -> Unit,
    viewModel: ProfileSetupViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and the by delegate makes each read
    // of a state field below a recomposition dependency.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on done, so onDone runs from the effect once each time done turns true, rather than on
    // every recomposition while it stays true.
    LaunchedEffect(state.done) { if (state.done) onDone() }

    GlassBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Spacer(Modifier.height(32.dp))
            Text("Welcome to TfD", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
            Text("Tell us where to deliver.", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(20.dp))

            GlassCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Every field is controlled: its text is whatever the state holds, so an edit
                    // that is not written back is simply not shown. With the pin code at "12",
                    // typing "a" gives v = "12a", which fails the digit check, so no update
                    // happens and the field keeps showing "12".
                    OutlinedTextField(state.fullName, { v -> viewModel.update { it.copy(fullName = v) } },
                        label = { Text("Full name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(state.label, { v -> viewModel.update { it.copy(label = v) } },
                        label = { Text("Address label (Home, Office…)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(state.line1, { v -> viewModel.update { it.copy(line1 = v) } },
                        label = { Text("House / street") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(state.line2, { v -> viewModel.update { it.copy(line2 = v) } },
                        label = { Text("Area / locality") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(state.landmark, { v -> viewModel.update { it.copy(landmark = v) } },
                        label = { Text("Landmark (optional)") }, modifier = Modifier.fillMaxWidth())
                    // The City and State fields each get weight 1f, so they split the row's width
                    // equally. Top alignment keeps them level when one grows taller than the
                    // other.
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        OutlinedTextField(state.city, { v -> viewModel.update { it.copy(city = v) } },
                            label = { Text("City") }, singleLine = true, modifier = Modifier.weight(1f))
                        OutlinedTextField(state.stateName, { v -> viewModel.update { it.copy(stateName = v) } },
                            label = { Text("State") }, singleLine = true, modifier = Modifier.weight(1f))
                    }
                    // Accept at most six digits for the pin code.
                    OutlinedTextField(state.pincode,
                        { v -> if (v.length <= 6 && v.all { it.isDigit() }) viewModel.update { it.copy(pincode = v) } },
                        label = { Text("Pin code") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                }
            }

            // The spacer sits inside let, so when there is no error no gap is added either.
            state.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(it, color = Danger, style = MaterialTheme.typography.labelLarge)
            }

            Spacer(Modifier.height(20.dp))
            // The button is enabled only while state.isValid holds, and it shows its loading look
            // while state.saving is true.
            PrimaryButton("Continue", viewModel::save, modifier = Modifier.fillMaxWidth(),
                enabled = state.isValid, loading = state.saving)
            Spacer(Modifier.height(24.dp))
        }
    }
}
