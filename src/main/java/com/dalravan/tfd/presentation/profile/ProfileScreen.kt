/*
 * Shows the signed-in user's name and phone, links to the wishlist, saved addresses and orders, a
 * sign-out button and the app footer. State comes from ProfileViewModel, and the whole screen is a
 * spinner until its first load finishes. Navigation is left to the three callbacks. Sign-out calls
 * the view model, which starts the repository sign-out and changes no screen state itself.
 */
package com.dalravan.tfd.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.ui.components.AppFooter
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.components.SecondaryButton
import com.dalravan.tfd.ui.theme.TextSecondary

@Composable
fun ProfileScreen(
    onWishlist: () -> Unit,
    onAddresses: () -> Unit,
    onOrders: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This is an early return: while loading, nothing else is composed, not even the title.
    if (state.loading) {
        LoadingState()
        return
    }
    // spacedBy puts 12.dp between every child, so the cards and links need no spacers of their
    // own.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Profile", style = MaterialTheme.typography.headlineSmall)
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                // When the profile failed to load it is null, and orEmpty then shows a blank line
                // instead of the text "null".
                Text(state.profile?.fullName.orEmpty(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(state.profile?.phone.orEmpty(), color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
        ProfileLink("Wishlist", Icons.Outlined.FavoriteBorder, onWishlist)
        ProfileLink("Saved addresses", Icons.Outlined.LocationOn, onAddresses)
        ProfileLink("My orders", Icons.AutoMirrored.Outlined.ReceiptLong, onOrders)
        // The method reference makes the button call signOut directly, with no confirmation step.
        SecondaryButton("Sign out", viewModel::signOut, Modifier.fillMaxWidth())
        AppFooter()
    }
}

/**
 * Each link is one tappable card with a leading icon in the primary colour, the title and a right
 * arrow; the whole card takes the click.
 */
@Composable
private fun ProfileLink(title: String, icon: ImageVector, onClick: () -> Unit) {
    GlassCard(Modifier.fillMaxWidth(), 16.dp, onClick = onClick) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.size(12.dp))
            // weight(1f) lets the title fill the row and keeps the arrow at the right edge.
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = TextSecondary)
        }
    }
}
