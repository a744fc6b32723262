/*
 * Renders the shopping cart from the view model's state. When the state is empty it shows a prompt
 * to browse; otherwise it shows a scrolling list of item rows above a docked totals card. Each row
 * sends quantity changes straight to the view model, but removal goes through a confirmation
 * dialog driven by the local pendingDelete value, which a row sets. The totals card only displays
 * figures the state already holds, and checkout and browsing are passed back to the caller through
 * the two callbacks.
 */
package com.dalravan.tfd.presentation.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.presentation.components.ProductImage
import com.dalravan.tfd.ui.components.EmptyState
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.components.QuantityStepper
import com.dalravan.tfd.ui.components.ConfirmDialog
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.TextSecondary

@Composable
fun CartScreen(
    onCheckout: () -> Unit,
    onBrowse: () -> Unit,
    viewModel: CartViewModel = hiltViewModel()
) {

    // Collection pauses while the lifecycle is below STARTED, so the screen only recomposes from
    // new cart state while it is visible.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Holds the item awaiting removal confirmation, and null means no dialog. It is remembered
    // before the early return so this state slot exists on every composition, whichever branch
    // runs.
    var pendingDelete by remember {
        mutableStateOf<CartItemEntity?>(null)
    }

    if (uiState.isEmpty) {
        EmptyState(
            title = "Your cart is empty",
            subtitle = "Browse the catalog and add items you love.",
            icon = Icons.Outlined.ShoppingCart,
            action = { PrimaryButton("Start shopping", onClick = onBrowse) }
        )
        // Returning here skips the list, the totals card and the removal dialog, so nothing below
        // is composed while the cart is empty.
        return
    }

    Column(Modifier.fillMaxSize()) {

        Text(
            "Cart",
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(16.dp)
        )

        // weight(1f) gives the list whatever height is left after the header and the totals card,
        // so the list scrolls while the card stays below it.
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // productId keys each row so its composition follows the item when the list changes.
            // Compose requires these keys to be unique, so two entries with the same productId
            // would throw.
            items(uiState.items, key = { it.productId }) { item ->
                CartRow(item, viewModel) { pendingDelete = item }
            }
            // Trailing space so the last row does not sit directly against the totals card.
            item { Spacer(Modifier.height(8.dp)) }
        }

        // Totals + CTA — in a glass card docked to the bottom.
        GlassCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            corner = 22.dp
        ) {
            Column(Modifier.padding(16.dp)) {
                // The free-delivery hint appears only for a positive amount. A value of zero or
                // below hides the hint and its spacer.
                if (uiState.amountToFreeDelivery > 0) {
                    Text(
                        "Add ${formatRupees(uiState.amountToFreeDelivery)} more for free delivery",
                        color = Success,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Spacer(Modifier.height(8.dp))
                }
                SummaryLine("Subtotal", formatRupees(uiState.subtotal))
                // Exact comparison with 0.0, so a fee of 0.0 prints "FREE" and any other value,
                // such as 40.0, goes through formatRupees.
                SummaryLine(
                    "Delivery fee",
                    if (uiState.deliveryFee == 0.0) "FREE" else formatRupees(uiState.deliveryFee)
                )
                Spacer(Modifier.height(6.dp))

                Row(
                    Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        "Total",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        formatRupees(uiState.total),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(Modifier.height(14.dp))
                PrimaryButton(
                    "Proceed to checkout",
                    onClick = onCheckout,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    // The dialog stays composed while pendingDelete holds an item. Confirm passes that captured
    // item to remove, and dismiss clears the value.
    pendingDelete?.let { item ->
        ConfirmDialog(
            title = "Remove item?",
            message = "Remove \"${item.name}\" from your cart?",
            confirmText = "Remove",
            onConfirm = { viewModel.remove(item) },
            onDismiss = { pendingDelete = null }
        )
    }
}

/**
 * One cart line. It uses the view model directly for quantity changes but only reports removal
 * through onDelete, so the parent can ask for confirmation first.
 */
@Composable
private fun CartRow(
    item: CartItemEntity,
    model: CartViewModel,
    onDelete: () -> Unit
) {
    GlassCard(modifier = Modifier.fillMaxWidth(), corner = 18.dp) {
        Column(Modifier.padding(10.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                ProductImage(
                    url = item.imageUrl,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                )
                Spacer(Modifier.size(10.dp))

                // The weighted column takes the width left between the image and the stepper, and
                // maxLines = 1 keeps long names from making the row taller.
                Column(Modifier.weight(1f)) {
                    Text(item.name, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                    // The unit line is left out entirely when unit is null.
                    item.unit?.let {
                        Text(it, style = MaterialTheme.typography.labelSmall, color = TextSecondary)
                    }
                    Text(
                        formatRupees(item.price), style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // The displayed quantity comes from item, so the stepper shows a new value only
                // after the updated state reaches this screen again.
                QuantityStepper(
                    quantity = item.quantity,
                    onIncrease = { model.increase(item) },
                    onDecrease = { model.decrease(item) }

                )
            }

            HorizontalDivider(
                color = MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier.padding(top = 4.dp)
            )
            // This button only reports the request upward; it removes nothing itself.
            TextButton(onClick = onDelete) { Text("Remove") }
        }
    }
}

/**
 * A label/value pair that places the label at the left in the secondary colour and the value at
 * the right edge.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp), verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
