/*
 * Renders a single order from OrderDetailViewModel's state and sends the user's actions back to
 * it. The screen collects state and shows a spinner until an order is present. It then lays out
 * one scrolling column of cards: the header, the tracking steps, the delivery partner when known,
 * the items and totals, the address and payment, and the action buttons. An error or message from
 * the view model surfaces once as a snackbar, and consumeMessage is then called. Cancelling takes
 * two steps: the button only raises the local showCancel flag, and the confirm dialog is what
 * calls viewModel.cancelOrder.
 */
package com.dalravan.tfd.presentation.orders

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.core.util.formatTimestamp
import com.dalravan.tfd.data.model.ORDER_STATUS_FLOW
import com.dalravan.tfd.data.model.statusLabel
import com.dalravan.tfd.ui.components.ConfirmDialog
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.components.SecondaryButton
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.TextMuted
import com.dalravan.tfd.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * Shows one order with tracking steps, delivery partner, items, totals, address and payment. It
 * also offers cancel and review actions based on the order's flags.
 */
@Composable
fun OrderDetailScreen(
    onBack: () -> Unit,
    onReview: (String) -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The context is used to start the dialer activity from the partner card's call button.
    val context = LocalContext.current
    // remember keeps the dialog flag across recompositions, but it is lost on configuration change
    // because this is not rememberSaveable.
    var showCancel by remember { mutableStateOf(false) }
    // state is read into a local val so the null checks below can smart-cast it. A delegated
    // property like state can't be smart-cast.
    val order = state.order
    // A cancel failure or confirmation shows once as a snackbar; consumed at once, so the state's
    // next reload can't cut it short.
    val snackbars = remember { SnackbarHostState() }
    // This scope belongs to the composition, not to the LaunchedEffect, so a snackbar launched in
    // it outlives a restart of the effect.
    val scope = rememberCoroutineScope()
    // The error wins when both are set; the message shows only when error is null.
    val notice = state.error ?: state.message
    // The effect restarts only when the notice text changes; a null notice does nothing.
    LaunchedEffect(notice) {
        if (notice != null) {
            // If consumeMessage changes notice, this effect restarts and its own coroutine is
            // cancelled. showSnackbar suspends until the snackbar is dismissed, so it runs in
            // scope to avoid being cut off by that restart.
            scope.launch { snackbars.showSnackbar(notice) }
            viewModel.consumeMessage()
        }
    }

    // The layout is the header row, then either the spinner or the scrolling content, then the
    // snackbar host last.
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text("Order details", style = MaterialTheme.typography.titleLarge)
        }

        // The spinner stays up while loading and also whenever order is still null after loading.
        // Below this branch, order is smart-cast to non-null.
        if (state.isLoading || order == null) {
            LoadingState()
        } else {
            // weight(1f) gives the scrolling column the bounded height left under the header row.
            // verticalScroll needs a bounded height to work.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            ) {
                // SpaceBetween keeps the reference and date on the left and the status badge on
                // the right.
                Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Column {
                        // Short reference: the first 8 characters of the id, upper-cased. For
                        // example "a1b2c3d4-9f..." becomes "#A1B2C3D4", and an id shorter than 8
                        // characters is shown whole.
                        Text(
                            "#${order.id.take(8).uppercase()}",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            order.placedAt.formatTimestamp(),
                            style = MaterialTheme.typography.labelSmall,
                            color = TextSecondary,
                        )
                    }
                    StatusBadge(order.status)
                }
                Spacer(Modifier.height(16.dp))

                // Cancelled orders skip the tracking card entirely, along with the spacer after
                // it.
                if (order.status != "cancelled") {
                    GlassCard(Modifier.fillMaxWidth(), 18.dp) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Tracking", style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.height(10.dp))
                            // indexOf gives -1 when the status is not in ORDER_STATUS_FLOW, so no
                            // step is marked as reached and every row is drawn muted.
                            val currentIdx = ORDER_STATUS_FLOW.indexOf(order.status)
                            // Every step of the flow is drawn, in list order. For example, with
                            // the status at index 2, rows 0, 1 and 2 get the check and every later
                            // row stays muted.
                            ORDER_STATUS_FLOW.forEachIndexed { idx, s ->
                                // Steps up to the current status are shown as reached
                                val reached = idx <= currentIdx
                                Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                    // Each step is a 22.dp circle: solid Success when reached,
                                    // TextMuted at 30% alpha otherwise. The white check inside is
                                    // drawn only for reached steps.
                                    Box(
                                        modifier = Modifier.size(22.dp).background(
                                            if (reached) Success else TextMuted.copy(alpha = 0.3f),
                                            CircleShape,
                                        ),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        if (reached) Icon(Icons.Default.Check, null, modifier = Modifier.size(14.dp), tint = Color.White)
                                    }
                                    Spacer(Modifier.size(10.dp))
                                    // The label also turns TextMuted for steps not reached yet.
                                    Text(
                                        statusLabel(s),
                                        color = if (reached) MaterialTheme.colorScheme.onSurface else TextMuted,
                                    )
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                }

                // The partner card and its spacer appear only once a delivery executive is present
                // in state.
                state.deliveryExecutive?.let { person ->
                    GlassCard(Modifier.fillMaxWidth(), 18.dp) {
                        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Person, null, tint = MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.size(12.dp))
                            // weight(1f) gives the name and phone the space between the person
                            // icon and the call button, keeping the button at the right edge.
                            Column(Modifier.weight(1f)) {
                                Text("Delivery partner", style = MaterialTheme.typography.labelSmall, color = TextSecondary)
                                Text(person.name, style = MaterialTheme.typography.titleMedium)
                                Text(person.phone, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                            }
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // user still places the call, so no call permission is needed.
                            IconButton(onClick = {
                                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.phone)))
                            }) { Icon(Icons.Default.Phone, null, tint = MaterialTheme.colorScheme.primary) }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                }

                GlassCard(Modifier.fillMaxWidth(), 18.dp) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Items", style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(8.dp))
                        // Rows come from state.orderItems, not from order. An empty list draws no
                        // rows, only the divider and totals below.
                        state.orderItems.forEach { item ->
                            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), Arrangement.SpaceBetween) {
                                // weight(1f) lets a long product name wrap instead of pushing the
                                // line total out of the row.
                                Text("${item.quantity} × ${item.productName}", style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                                Text(formatRupees(item.lineTotal), style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                        HorizontalDivider(Modifier.padding(vertical = 8.dp))
                        // Subtotal, fee and total are all read from order as stored; nothing here
                        // adds up the item lines.
                        SummaryLine("Subtotal", formatRupees(order.subtotal))
                        // Only an exact 0.0 fee reads "FREE". Any other value, even a tiny one,
                        // goes through formatRupees.
                        SummaryLine("Delivery fee", if (order.deliveryFee == 0.0) "FREE" else formatRupees(order.deliveryFee))
                        // The total row uses the same layout as SummaryLine, but bold and without
                        // the muted label colour.
                        Row(Modifier.fillMaxWidth().padding(top = 4.dp), Arrangement.SpaceBetween) {
                            Text("Total", fontWeight = FontWeight.Bold)
                            Text(formatRupees(order.total), fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                GlassCard(Modifier.fillMaxWidth(), 18.dp) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Delivery address", style = MaterialTheme.typography.titleMedium)
                        // A missing address shows a dash instead of an empty line.
                        Text(state.address?.oneLine ?: "—", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                        Spacer(Modifier.height(10.dp))
                        Text("Payment", style = MaterialTheme.typography.titleMedium)
                        // "cod" gets a readable label. Any other method string is shown
                        // upper-cased, so "upi" shows as "UPI".
                        Text(
                            if (order.paymentMethod == "cod") "Cash on Delivery" else order.paymentMethod.uppercase(),
                            style = MaterialTheme.typography.bodyMedium,
                            color = TextSecondary,
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))

                // The cancel and review buttons are decided independently by canCancel and
                // isDelivered.
                if (order.canCancel) {
                    // This only opens the confirm dialog; nothing is cancelled until the dialog
                    // confirms.
                    SecondaryButton("Cancel order", onClick = { showCancel = true }, modifier = Modifier.fillMaxWidth())
                }
                if (order.isDelivered) {
                    // The review callback receives the full order id, not the shortened one shown
                    // on screen.
                    PrimaryButton("Rate this order", onClick = { onReview(order.id) }, modifier = Modifier.fillMaxWidth())
                }
                // This leaves extra space after the last button at the end of the scroll.
                Spacer(Modifier.height(24.dp))
            }
        }
        // The host comes after the weighted content in the column, so snackbars are laid out below
        // the scrolling area rather than over it.
        SnackbarHost(snackbars)
    }

    // The dialog sits outside the loading branch, so it needs its own null check on order. Its
    // order number uses the same take(8).uppercase() format as the header so the two match.
    if (showCancel && order != null) {
        // onConfirm goes straight to viewModel.cancelOrder. Any error or message it puts in state
        // reaches the user through the snackbar effect above.
        ConfirmDialog(
            title = "Cancel order?",
            message = "Cancel order #${order.id.take(8).uppercase()}? This can't be undone.",
            confirmText = "Cancel order",
            onConfirm = viewModel::cancelOrder,
            onDismiss = { showCancel = false },
            dismissText = "Keep order",
        )
    }
}

/**
 * One subtotal-style row: muted label on the left, value pushed to the right edge.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    // The vertical padding of 2.dp keeps these rows tighter than the 4.dp item rows above them.
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
