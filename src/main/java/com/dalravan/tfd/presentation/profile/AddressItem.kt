/*
 * Draws one saved address in a glass card, with its label, its one-line text and a delete button.
 * The default address gets a green Default tag. Any other address gets a Set as default button
 * that calls the view model's setDefault directly. Deletion is passed up through onDelete instead.
 * Both actions need a non-null id; for an address without one, both buttons do nothing.
 */
package com.dalravan.tfd.presentation.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.TextSecondary
import com.dalravan.tfd.ui.theme.Danger

/** One saved address: the default one is marked, any other can be made default; [onDelete] gets its id. */
@Composable
fun AddressItem(address: Address, model: AddressesViewModel, onDelete: (String) -> Unit) {
    GlassCard(Modifier.fillMaxWidth(), corner = 18.dp) {
        // There is no end padding because the delete icon button sits at the right edge with its
        // own touch area.
        Row(Modifier.padding(start = 14.dp, top = 10.dp, bottom = 6.dp), verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                // A null label falls back to the word "Address".
                Text(address.label ?: "Address", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text(address.oneLine, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                // The tag and the button share one slot, so an address shows one or the other,
                // never both.
                if (address.isDefault) {
                    Text("Default", color = Success, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(vertical = 8.dp))
                } else {
                    // An address with a null id can't be made default; the click does nothing.
                    TextButton(onClick = { address.id?.let { model.setDefault(it) } }) { Text("Set as default") }
                }
            }
            // A null id skips onDelete, so the callback only ever receives a real id.
            IconButton(onClick = { address.id?.let(onDelete) }) {
                Icon(Icons.Outlined.Delete, contentDescription = "Delete address", tint = Danger)
            }
        }
    }
}
