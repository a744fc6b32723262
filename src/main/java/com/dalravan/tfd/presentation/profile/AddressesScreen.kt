/*
 * Shows the user's saved addresses and a form for adding a new one, with everything drawn from the
 * AddressesViewModel state flow. AddressesScreen collects that state and, once loading ends, lays
 * out an optional form card followed by one row per address. AddressForm turns each keystroke into
 * an updateForm call that copies the current form with one field changed, so the view model holds
 * all the text. Deletion takes two steps: a row reports an id into the local deleteTarget, and
 * only confirming the dialog passes that id to delete.
 */
package com.dalravan.tfd.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.ui.components.ConfirmDialog
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.theme.Danger

@Composable
fun AddressesScreen(onBack: () -> Unit, viewModel: AddressesViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // only drives recomposition while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Holds the id of the address awaiting confirmation, and null means no dialog. It lives in
    // remember, not in the view model, so it is lost when this composable leaves composition.
    var deleteTarget by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
        Row(Modifier.fillMaxWidth().padding(8.dp), Arrangement.Start, Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
            Text("Saved Addresses", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // One button both opens and closes the form. Its icon follows state.showForm and shows
            // Close while the form is open.
            IconButton(onClick = viewModel::toggleForm) { Icon(if (state.showForm) Icons.Default.Close else Icons.Default.Add, "Add") }
        }
        // While loading, the spinner replaces the whole list, including the form.
        if (state.loading) LoadingState() else LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The form is the first lazy item, so it scrolls with the list and sits above the
            // addresses.
            if (state.showForm) item { AddressForm(state, viewModel) }
            // Keys tie each row's state to its address as the list changes. An address with a null
            // id uses its oneLine text as the key.
            items(state.addresses, key = { it.id ?: it.oneLine }) { addr ->
                AddressItem(addr, viewModel, { deleteTarget = it })
            }
        }
    }
    // This sits outside the Column, so the dialog overlays the screen whenever deleteTarget is
    // non-null.
    deleteTarget?.let { id ->
        ConfirmDialog(
            "Delete address?",
            "This address will be removed from your saved addresses.",
            "Delete",
            onConfirm = { viewModel.delete(id) },
            onDismiss = { deleteTarget = null },
        )
    }
}

@Composable
private fun AddressForm(state: AddressesUiState, model: AddressesViewModel) {
    val form = state.form
    GlassCard(Modifier.fillMaxWidth(), corner = 18.dp) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            Text("New address", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(form.label, { v -> model.updateForm { it.copy(label = v) } }, Modifier.fillMaxWidth(), label = { Text("Label (optional)") }, singleLine = true)
            OutlinedTextField(form.line1, { v -> model.updateForm { it.copy(line1 = v) } }, Modifier.fillMaxWidth(), label = { Text("Address line 1") })
            OutlinedTextField(form.line2, { v -> model.updateForm { it.copy(line2 = v) } }, Modifier.fillMaxWidth(), label = { Text("Address line 2 (optional)") })
            OutlinedTextField(form.landmark, { v -> model.updateForm { it.copy(landmark = v) } }, Modifier.fillMaxWidth(), label = { Text("Landmark (optional)") })
            // Both fields take weight 1f, so they split the row's width evenly after the 10dp gap.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                OutlinedTextField(form.city, { v -> model.updateForm { it.copy(city = v) } }, Modifier.weight(1f), label = { Text("City") }, singleLine = true)
                OutlinedTextField(form.stateName, { v -> model.updateForm { it.copy(stateName = v) } }, Modifier.weight(1f), label = { Text("State") }, singleLine = true)
            }
            // Only accept input of at most 6 digits
            OutlinedTextField(form.pincode, { v -> if (v.length <= 6 && v.all(Char::isDigit)) model.updateForm { it.copy(pincode = v) } }, Modifier.fillMaxWidth(), label = { Text("Pincode") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            // The error text appears just above the save button, and only when state.error is
            // non-null.
            state.error?.let { Text(it, color = Danger, style = MaterialTheme.typography.labelLarge) }
            // The form values are not passed in, because the click only calls saveAddress. The
            // button's loading flag follows state.saving.
            PrimaryButton("Save address", model::saveAddress, Modifier.fillMaxWidth(), loading = state.saving)
        }
    }
}
