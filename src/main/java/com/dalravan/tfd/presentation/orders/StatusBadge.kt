/*
 * Maps an order status string to a theme color and draws it as a pill-shaped label. statusColor
 * picks the color, and StatusBadge renders the statusLabel text in that color over a faint tint of
 * the same color. Unknown statuses still render, in Indigo.
 */
package com.dalravan.tfd.presentation.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalravan.tfd.data.model.statusLabel
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.Indigo
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.Warning

/**
 * Exact, case-sensitive match; any status not listed here, including unknown ones, falls back to
 * Indigo rather than failing.
 */
fun statusColor(status: String): Color = when (status) {
    "delivered" -> Success
    "cancelled" -> Danger
    "out_for_delivery" -> Warning
    else -> Indigo
}

@Composable
fun StatusBadge(status: String, modifier: Modifier = Modifier) {
    val color = statusColor(status)
    // The background reuses the text color at 12% alpha. RoundedCornerShape(50) means 50 percent
    // corners, so both ends of the badge are fully rounded.
    Text(
        statusLabel(status),
        modifier = modifier
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(50))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = color,
        style = MaterialTheme.typography.labelLarge,
    )
}
