/*
 * Draws one order as a clickable card in the orders list. The left column stacks the short
 * reference, the placed-at time and the formatted total, and StatusBadge sits on the right; a
 * click anywhere on the card calls onClick.
 */
package com.dalravan.tfd.presentation.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.core.util.formatTimestamp
import com.dalravan.tfd.data.model.Order
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.theme.TextSecondary

/** One row of the orders list: short reference, date, status and total. */
@Composable
fun OrderCard(order: Order, onClick: () -> Unit) {
    // The whole card is the click target, and its 18.dp size matches the cards on the detail
    // screen.
    GlassCard(Modifier.fillMaxWidth(), 18.dp, onClick = onClick) {
        Row(Modifier.padding(16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the badge leaves free, which keeps
            // the badge against the right edge.
            Column(Modifier.weight(1f)) {
                // Short reference: the first 8 characters of the id, upper-cased, the same format
                // as the detail and confirmation screens. An id of 8 or fewer characters is shown
                // whole.
                Text("#${order.id.take(8).uppercase()}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(order.placedAt.formatTimestamp(), color = TextSecondary, style = MaterialTheme.typography.labelSmall)
                Text(formatRupees(order.total), style = MaterialTheme.typography.bodyMedium)
            }
            StatusBadge(order.status)
        }
    }
}
