/*
 * Shows a form for rating an order's products and its delivery, driven by the state that
 * ReviewViewModel exposes. The composable collects that state and shows a loading placeholder, an
 * empty message, or a scrollable form. Each star or comment change calls a view model setter, and
 * the form redraws from the state that comes back. Submitting goes through viewModel.submit, and
 * the screen only leaves through onDone once the state reports isSubmitted. The back arrow is the
 * one place that calls onBack.
 */
package com.dalravan.tfd.presentation.review

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalravan.tfd.ui.components.EmptyState
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.components.RatingStars
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Two sections: per-product ratings and one delivery rating, shown only if
 * the order had a delivery executive whose delivery isn't reviewed yet.
 * Both use an [OutlinedTextField] for the comment.
 */
@Composable
fun ReviewScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: ReviewViewModel = hiltViewModel(),
) {
    // With the lifecycle-aware collector, the screen stops reading the flow while it is below the
    // started state and picks up the latest value when it resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Leave the screen once the state reports it is done.
    LaunchedEffect(state.isSubmitted) { if (state.isSubmitted) onDone() }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Rate your order", style = MaterialTheme.typography.titleLarge)
        }

        when {
            // Loading is checked before nothingToReview, so a loading state hides the empty
            // message even if both flags are set. The form appears only when neither flag is set.
            state.isLoading -> LoadingState()
            state.nothingToReview -> EmptyState("All reviewed", "You've already reviewed everything in this order. Reviews are final.")
            else -> Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                // The header is skipped when there are no items, so an order with only a delivery
                // to rate starts straight at the Delivery section.
                if (state.items.isNotEmpty()) {
                    Text("Products", style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(8.dp))
                }
                // Inputs are looked up by item id in state.inputs and may be missing. A missing
                // entry shows as 0 stars and an empty comment until the first edit.
                state.items.forEach { item ->
                    val input = state.inputs[item.id]
                    GlassCard(Modifier.fillMaxWidth().padding(vertical = 6.dp), 18.dp) {
                        Column(Modifier.padding(14.dp)) {
                            Text(item.productName, style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.height(6.dp))
                            // Every callback passes item.id, so the view model updates only that
                            // item's entry.
                            RatingStars(rating = input?.rating ?: 0, onRatingChange = { viewModel.setItemRating(item.id, it) }, starSize = 26)
                            OutlinedTextField(
                                value = input?.comment ?: "",
                                onValueChange = { viewModel.setItemComment(item.id, it) },
                                placeholder = { Text("Add a comment (optional)", color = TextSecondary) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }

                // takeIf turns the executive into null once the delivery is reviewed. The section
                // is therefore skipped both when there is no executive and when a delivery review
                // already exists.
                state.deliveryExecutive?.takeIf { !state.hasDeliveryReview }?.let { de ->
                    Spacer(Modifier.height(16.dp))
                    Text("Delivery", style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(8.dp))
                    GlassCard(Modifier.fillMaxWidth(), 18.dp) {
                        Column(Modifier.padding(14.dp)) {
                            Text("How was delivery by ${de.name}?", style = MaterialTheme.typography.bodyLarge)
                            Spacer(Modifier.height(6.dp))
                            // The delivery rating and comment are single fields in the state
                            // rather than a map entry, matching the single delivery card.
                            RatingStars(rating = state.deliveryRating, onRatingChange = viewModel::setDeliveryRating, starSize = 26)
                            OutlinedTextField(
                                value = state.deliveryComment,
                                onValueChange = viewModel::setDeliveryComment,
                                placeholder = { Text("Add a comment (optional)", color = TextSecondary) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }

                // The error line appears only while state.error is non-null, directly above the
                // permanence notice.
                state.error?.let { Spacer(Modifier.height(10.dp)); Text(it, color = Danger, style = MaterialTheme.typography.labelLarge) }
                Text(
                    "Reviews are permanent and can't be edited once submitted.",
                    style = MaterialTheme.typography.labelSmall, color = TextSecondary,
                    modifier = Modifier.padding(top = 12.dp),
                )
                // The screen does not disable the submit button when nothing is rated. The button
                // always calls submit, whatever the inputs hold.
                Spacer(Modifier.height(16.dp))
                // The button shows its loading state from isSubmitting while the reviews are sent.
                PrimaryButton("Submit reviews", viewModel::submit, loading = state.isSubmitting, modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
