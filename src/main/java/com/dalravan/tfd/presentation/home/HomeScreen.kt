/*
 * Home screen of the catalog: a two-column grid with a heading, the category cards and the
 * recommended products. Each product card shows its wishlist and cart state and forwards its
 * actions to HomeViewModel. Load, refresh and error states come from one state object, while
 * wishlist ids and cart quantities come from separate flows.
 */
package com.dalravan.tfd.presentation.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.data.model.Category
import com.dalravan.tfd.presentation.components.CategoryCard
import com.dalravan.tfd.presentation.components.ProductCard
import com.dalravan.tfd.ui.components.ErrorState
import com.dalravan.tfd.ui.components.LoadingState
import com.dalravan.tfd.ui.theme.TextSecondary

/**
 * Categories in display order, then the recommended products; pull down to refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onSeeAllCategory: (Category) -> Unit,
    onProductClick: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept apart from the catalog state, so a wishlist or cart change redraws the cards without a
    // reload.
    val wishlistIds by viewModel.wishlistIds.collectAsStateWithLifecycle()
    val cartQuantities by viewModel.cartQuantities.collectAsStateWithLifecycle()

    // Checked in order: the spinner wins over everything, the full-screen error shows only when
    // both lists are empty, and otherwise the content shows even if an error is set.
    when {
        state.isLoading -> LoadingState()
        // Retry calls load with the refresh flag left at its default.
        state.error != null && state.categories.isEmpty() && state.recommended.isEmpty() ->
            ErrorState(state.error!!) { viewModel.load() }
        else -> PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.load(isRefresh = true) },
            modifier = Modifier.fillMaxSize(),
        ) {
            // Two fixed columns; header items span the whole row through maxLineSpan, so each
            // heading sits on its own line.
            LazyVerticalGrid(
                GridCells.Fixed(2),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The title block opens the grid, so it scrolls away with the content.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Column(Modifier.padding(top = 16.dp)) {
                        Text("TfD", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
                        Text("Fresh groceries, delivered.", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                // Section heading; the category cards below it fill the two columns, two to a row.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text("Shop by category", style = MaterialTheme.typography.titleMedium)
                }
                // Keys are prefixed so that a category and a product sharing an id never clash;
                // duplicate keys in one lazy grid throw.
                items(state.categories, key = { "category-${it.id}" }) { category ->
                    CategoryCard(category, onClick = { onSeeAllCategory(category) })
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text("Recommended for you", style = MaterialTheme.typography.titleMedium)
                }
                // A product missing from cartQuantities counts as 0 in the cart.
                items(state.recommended, key = { "product-${it.id}" }) { product ->
                    ProductCard(
                        product = product,
                        isWishlisted = product.id in wishlistIds,
                        cartQuantity = cartQuantities[product.id] ?: 0,
                        onClick = { onProductClick(product.id) },
                        onToggleWishlist = { viewModel.toggleWishlist(product.id) },
                        onAddToCart = { viewModel.addToCart(product) },
                        onIncrement = { viewModel.increment(product) },
                        onDecrement = { viewModel.decrement(product) },
                    )
                }
            }
        }
    }
}
