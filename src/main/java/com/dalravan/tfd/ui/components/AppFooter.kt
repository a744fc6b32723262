package com.dalravan.tfd.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalravan.tfd.ui.theme.TextMuted
import com.dalravan.tfd.ui.theme.TextSecondary
import java.time.Year

@Composable
fun AppFooter(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so full width and the 18dp vertical padding are added
    // after anything it sets; horizontal padding is zero, so any side inset must come from the
    // caller.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "TfD",
            color = TextSecondary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "Everything you need, delivered.",
            color = TextMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
        // Year.now() reads the system clock in the default time zone each time this composes, so
        // the year shown follows the device's date setting.
        Text(
            text = "© ${Year.now().value} TfD · Android app for authorised users",
            color = TextMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
