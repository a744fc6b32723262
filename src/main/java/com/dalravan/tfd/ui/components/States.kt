/*
 * Provides shared placeholder and input pieces for screens. The loading, error and empty states
 * each fill and centre their space. The quantity stepper only reports taps, and the five-star
 * rating is read-only unless it is given a callback. None of these holds state: the caller passes
 * in the current quantity or rating and updates it from the callbacks, so the shown value changes
 * only after recomposition with a new value.
 */
package com.dalravan.tfd.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextMuted
import com.dalravan.tfd.ui.theme.TextSecondary
import com.dalravan.tfd.ui.theme.Warning

/**
 * Shows an indeterminate spinner until the caller swaps this state out. That indicator carries
 * progress-bar semantics, which is what AppLauncher waits to disappear before it treats a screen
 * as settled.
 */
@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/**
 * The message is drawn in the Danger colour above a Retry button that calls onRetry. Nothing here
 * clears the message, so the caller must replace this state when it retries.
 */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = Danger, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(16.dp))
        SecondaryButton("Retry", onRetry)
    }
}

/**
 * Any action is drawn exactly as the caller composes it, below the subtitle. A null action adds
 * neither the action nor its 20.dp spacer.
 */
@Composable
fun EmptyState(
    title: String,
    subtitle: String,
    icon: ImageVector? = null,
    action: (@Composable () -> Unit)? = null,
) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(56.dp), tint = TextMuted) }
        // This spacer stays even when icon is null, so the title always starts 12.dp below the top
        // of the centred group.
        Spacer(Modifier.height(12.dp))
        Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = TextSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        action?.let {
            Spacer(Modifier.height(20.dp))
            it()
        }
    }
}

/** − quantity + on a pale pill; both buttons off when not [enabled]. */
@Composable
fun QuantityStepper(quantity: Int, onIncrease: () -> Unit, onDecrease: () -> Unit, enabled: Boolean = true) {
    // The count sits in a fixed 28.dp slot, so the buttons don't shift when it goes from 9 to 10.
    // The stepper never clamps the value: limits such as the stock cap belong to the callbacks,
    // and the cart applies that cap in its view model.
    Row(
        Modifier.padding(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tests find these buttons by their content descriptions, Decrease and Increase.
        IconButton(onClick = onDecrease, enabled = enabled, modifier = Modifier.size(36.dp)) {
            Icon(Icons.Filled.Remove, contentDescription = "Decrease")
        }
        Text(
            "$quantity",
            modifier = Modifier.width(28.dp),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold,
        )
        IconButton(onClick = onIncrease, enabled = enabled, modifier = Modifier.size(36.dp)) {
            Icon(Icons.Filled.Add, contentDescription = "Increase")
        }
    }
}

/** Five stars, [rating] of them filled; tapping star n calls [onRatingChange] with n when given. */
@Composable
fun RatingStars(rating: Int, onRatingChange: ((Int) -> Unit)? = null, starSize: Int = 18) {
    // Star n is filled when n <= rating. A rating of 3 fills stars 1 to 3, a rating of 0 or less
    // fills none, and a rating of 6 or more fills all five.
    Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        for (star in 1..5) {
            val filled = star <= rating
            // A star gets a description such as "4 stars" and a click target only when
            // onRatingChange is given. Tapping the highest filled star sends the same value again,
            // so a tap can never bring the rating back to 0.
            Icon(
                if (filled) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = if (onRatingChange != null) "$star stars" else null,
                tint = if (filled) Warning else TextMuted,
                modifier = Modifier
                    .size(starSize.dp)
                    .then(if (onRatingChange != null) Modifier.clickable { onRatingChange(star) } else Modifier),
            )
        }
    }
}
