/*
 * Shows the products in the user's wishlist as a two-column grid, with each card showing how many
 * of that product are in the cart. Two flows are collected from WishlistViewModel: the list state
 * and a map of cart quantities by product id. The body picks exactly one of a spinner, an error
 * with retry, an empty message or the grid. Every card action goes back to the view model, except
 * opening a product, which passes its id to onProductClick.
 */
package com.dalravan.tfd.presentation.wishlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.presentation.components.ProductCard
import com.dalravan.tfd.presentation.product.ComposableSingletons
import com.dalravan.tfd.ui.components.EmptyState
import com.dalravan.tfd.ui.components.ErrorState
import com.dalravan.tfd.ui.components.LoadingState

@Composable
fun WishlistScreen(
    onBack: () -> Unit,
    onProductClick: (String) -> Unit,
    viewModel: WishlistViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Cart quantities are kept apart from the list state; a product missing from the map counts as
    // 0.
    val cartQuantities by viewModel.cartQuantities.collectAsStateWithLifecycle()

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back icon comes from ComposableSingletons in the product package and is passed
            // in as the button's content.
            IconButton(onClick = onBack, content = ComposableSingletons.backIcon)
            Text("Wishlist", style = MaterialTheme.typography.titleLarge)
        }
        Box(Modifier.fillMaxSize()) {
            // Order matters here: loading wins over a stale error, and an error wins over an empty
            // list.
            when {
                state.loading -> LoadingState()
                // !! is needed because state is a delegated property and can't be smart-cast after
                // the null check. Retry calls load again.
                state.error != null -> ErrorState(state.error!!, viewModel::load)
                state.products.isEmpty() -> EmptyState(
                    "Your wishlist is empty",
                    "Tap the heart on a product to keep it here.",
                    Icons.Outlined.FavoriteBorder,
                )
                else -> LazyVerticalGrid(
                    GridCells.Fixed(2),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // key = id keeps each card's item state tied to its product when another
                    // product is removed and the grid shifts. isWishlisted is always true here, so
                    // the heart always removes the product.
                    items(state.products, key = { it.id }) { product ->
                        ProductCard(
                            product = product,
                            isWishlisted = true,
                            cartQuantity = cartQuantities[product.id] ?: 0,
                            onClick = { onProductClick(product.id) },
                            onToggleWishlist = { viewModel.removeFromWishlist(product.id) },
                            onAddToCart = { viewModel.addToCart(product) },
                            onIncrement = { viewModel.increment(product) },
                            onDecrement = { viewModel.decrement(product) },
                        )
                    }
                }
            }
        }
    }
}
