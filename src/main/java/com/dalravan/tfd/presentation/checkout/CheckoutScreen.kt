/*
 * Checkout: it reloads the saved addresses on entry, lets the user pick an address and a payment
 * method, lists the cart lines with their totals, and places the order. Every value and rule comes
 * from the state of CheckoutViewModel; this screen only draws them and forwards taps. Navigation
 * after a successful order follows from placedOrderId appearing in that state.
 */
package com.dalravan.tfd.presentation.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Delivery address (the default chosen first), cash on delivery, the order summary and the place
 * order button; [onOrderPlaced] gets the new order's id.
 */
@Composable
fun CheckoutScreen(
    onBack: () -> Unit,
    onAddAddress: () -> Unit,
    onOrderPlaced: (String) -> Unit,
    viewModel: CheckoutViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the id, so it runs once for each new id; runs while the id is still null do
    // nothing.
    LaunchedEffect(state.placedOrderId) { state.placedOrderId?.let(onOrderPlaced) }
    // Runs again on each return from the address screen, so a newly added address shows.
    LaunchedEffect(Unit) { viewModel.loadAddresses() }

    // Outer column: the header, then either the spinner or the scrolling content with the button.
    Column(Modifier.fillMaxSize()) {
        // The header row shows in every state, so back always works.
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = ComposableSingletonsCheckoutScreen.backIcon)
            Text("Checkout", style = MaterialTheme.typography.titleLarge)
        }
        // The full-screen spinner shows only while loading with no addresses yet; a reload that
        // already has a list keeps the list on screen.
        if (state.isLoading && state.addresses.isEmpty()) {
            LoadingState()
            // Leaves the rest of the column unbuilt, the Place order button included, until
            // loading ends or addresses arrive.
            return@Column
        }
        // weight(1f) gives the scrolling part whatever height is left, which keeps the button
        // pinned below it.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Delivery address", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onAddAddress, content = ComposableSingletonsCheckoutScreen.addNewContent)
            }
            // With no addresses, the loop below draws nothing and this hint is all that shows.
            if (state.addresses.isEmpty()) {
                Text("Add an address to deliver to.", color = TextSecondary)
            }
            // An address with a null id cannot be selected, because both click handlers skip it.
            state.addresses.forEach { address ->
                GlassCard(Modifier.fillMaxWidth(), 16.dp, onClick = { address.id?.let(viewModel::selectAddress) }) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Marked when this address's id equals the selected id in state.
                        RadioButton(
                            selected = address.id == state.selectedAddressId,
                            onClick = { address.id?.let(viewModel::selectAddress) },
                        )
                        Column {
                            Text(address.label ?: "Address", fontWeight = FontWeight.SemiBold)
                            Text(address.oneLine, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }

            Text("Payment", style = MaterialTheme.typography.titleMedium)
            // Cash on delivery is the only option; the string "cod" is what gets selected.
            GlassCard(Modifier.fillMaxWidth(), 16.dp, onClick = { viewModel.selectPayment("cod") }) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = state.paymentMethod == "cod", onClick = { viewModel.selectPayment("cod") })
                    Text("Cash on Delivery")
                }
            }

            Text("Order summary", style = MaterialTheme.typography.titleMedium)
            GlassCard(Modifier.fillMaxWidth(), 16.dp) {
                Column(Modifier.padding(16.dp)) {
                    // Each line shows its quantity, its name and its lineTotal, which is price
                    // times quantity: 2 × 45.0 shows 90.0, formatted as rupees.
                    state.items.forEach { item ->
                        SummaryLine("${item.quantity} × ${item.name}", formatRupees(item.lineTotal))
                    }
                    HorizontalDivider(Modifier.padding(vertical = 8.dp))
                    SummaryLine("Subtotal", formatRupees(state.subtotal))
                    // A fee of exactly 0.0 shows as FREE; any other amount is formatted.
                    SummaryLine("Delivery fee", if (state.deliveryFee == 0.0) "FREE" else formatRupees(state.deliveryFee))
                    Row(Modifier.fillMaxWidth().padding(top = 4.dp), Arrangement.SpaceBetween) {
                        Text("Total", fontWeight = FontWeight.Bold)
                        Text(formatRupees(state.total), fontWeight = FontWeight.Bold)
                    }
                }
            }
            // Shown only while the state's error is non-null.
            state.error?.let { Text(it, color = Danger, style = MaterialTheme.typography.labelLarge) }
            Spacer(Modifier.height(4.dp))
        }
        // Whether the button is enabled comes from canPlace in the view model; this screen adds no
        // checks of its own.
        PrimaryButton(
            "Place order",
            viewModel::placeOrder,
            Modifier.fillMaxWidth().padding(16.dp),
            enabled = state.canPlace,
            loading = state.isPlacing,
        )
    }
}

/**
 * The label takes the spare width and can wrap, while the value keeps its own width at the right
 * end.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), Arrangement.SpaceBetween) {
        Text(label, Modifier.weight(1f), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
