/*
 * Full-screen success page for a just-placed order. It centres a check icon, a heading, the short
 * order reference and a cash-on-delivery note, then offers two full-width buttons. The screen
 * holds no state of its own; both buttons only call the callbacks passed in, so where they lead is
 * up to the caller.
 */
package com.dalravan.tfd.presentation.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.components.SecondaryButton
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.TextSecondary

@Composable
fun OrderConfirmationScreen(orderId: String, onViewOrder: () -> Unit, onContinueShopping: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null because the icon is decorative and the heading below says the
        // same thing.
        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = Success, modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(16.dp))
        Text("Order placed!", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        // The same short reference as the order screens.
        Text("Order #${orderId.take(8).uppercase()}", color = TextSecondary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        // This note is always shown, whatever payment method the order used; the screen receives
        // only the id.
        Text("Pay in cash when it arrives.", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(24.dp))
        // Both buttons are 48.dp tall and full width, so the stacked pair lines up evenly.
        PrimaryButton("View order", onViewOrder, Modifier.fillMaxWidth())
        Spacer(Modifier.height(10.dp))
        SecondaryButton("Continue shopping", onContinueShopping, Modifier.fillMaxWidth())
    }
}
