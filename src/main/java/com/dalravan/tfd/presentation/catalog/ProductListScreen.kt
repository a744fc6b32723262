/*
 * Draws a product catalog: a header with an optional back button, a search field in search mode,
 * sort and stock filter chips, and a two-column grid of product cards. Screen state, wishlist ids
 * and cart quantities are collected from the view model's flows, and the grid is redrawn from
 * whatever they emit. Every user action except opening a product goes to the view model; product
 * taps leave through onProductClick. Scrolling near the end of the loaded list asks the view model
 * for the next page.
 */
package com.dalravan.tfd.presentation.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.domain.repository.ProductSort
import com.dalravan.tfd.presentation.components.ProductCard
import com.dalravan.tfd.ui.components.EmptyState
import com.dalravan.tfd.ui.components.ErrorState
import com.dalravan.tfd.ui.components.LoadingState

@Composable
fun ProductListScreen(
    onBack: (() -> Unit)?,
    onProductClick: (String) -> Unit,
    viewModel: ProductListViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Wishlist membership and cart quantities come from flows separate from the main state, and
    // each card looks itself up in them by product id.
    val wishlistIds by viewModel.wishlistIds.collectAsStateWithLifecycle()
    val cartQuantities by viewModel.cartQuantities.collectAsStateWithLifecycle()
    
    // The grid state is created here, outside the grid, so shouldLoadMore can read its layout
    // info.
    val gridState = rememberLazyGridState()
    
    // True once the last visible item is within four of the end of the loaded list
    val shouldLoadMore by remember {
        // derivedStateOf reports a change only when the boolean flips. With 20 products the
        // threshold index is 16, so the flag is true while the last visible index is 16 to 19.
        // With an empty list, the fallback index 0 is at least -4, and only the isNotEmpty check
        // keeps the flag false.
        derivedStateOf {
            val lastVisibleItem = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
            (lastVisibleItem?.index ?: 0) >= state.products.size - 4 && state.products.isNotEmpty()
        }
    }

    // Because the effect is keyed on the flag, loadNextPage runs once per false-to-true flip, not
    // on every scroll frame. It fires again only after appended products push the end away and the
    // user scrolls back within four items.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) viewModel.loadNextPage()
    }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) {
                IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, "Back") }
            }
            Text(state.title, Modifier.padding(start = 4.dp), style = MaterialTheme.typography.titleLarge)
        }

        // The field shows state.search and sends each keystroke to onSearchChange, so the view
        // model owns the text.
        if (state.isSearchMode) {
            OutlinedTextField(
                state.search, 
                viewModel::onSearchChange, 
                Modifier.fillMaxWidth().padding(horizontal = 16.dp), 
                placeholder = { Text("Search products") }, 
                singleLine = true
            )
        }

        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The three sort chips show as selected by comparing against state.sort, so at most
            // one is selected at a time. The stock chip toggles on its own.
            FilterChip(state.sort == ProductSort.POPULARITY, { viewModel.setSort(ProductSort.POPULARITY) }, label = { Text("Relevant") })
            FilterChip(state.sort == ProductSort.PRICE_LOW_HIGH, { viewModel.setSort(ProductSort.PRICE_LOW_HIGH) }, label = { Text("Low to High") })
            FilterChip(state.sort == ProductSort.PRICE_HIGH_LOW, { viewModel.setSort(ProductSort.PRICE_HIGH_LOW) }, label = { Text("High to Low") })
            FilterChip(state.inStockOnly, { viewModel.toggleInStock() }, label = { Text("In Stock") })
        }

        Box(Modifier.fillMaxSize()) {
            // Branch order matters: loading wins over error, and error wins over products, so a
            // list stays hidden during a full load or an error. Otherwise an empty list shows a
            // prompt when search mode has a blank query, and a not-found message in every other
            // case.
            when {
                state.loading -> LoadingState()
                // state is a delegated property, so the compiler cannot smart-cast state.error
                // after the null check above. That is why !! is used.
                state.error != null -> ErrorState(state.error!!, { viewModel.reload() })
                state.products.isNotEmpty() -> {
                    LazyVerticalGrid(
                        GridCells.Fixed(2), 
                        state = gridState,
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 120.dp), 
                        verticalArrangement = Arrangement.spacedBy(12.dp), 
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Keying by id keeps cards and scroll position attached to the right
                        // products as pages append. LazyVerticalGrid throws if two items share a
                        // key.
                        items(state.products, key = { it.id }) { product ->
                            val isWishlisted = wishlistIds.contains(product.id)
                            // A product missing from the cart map shows quantity 0.
                            val quantity = cartQuantities[product.id] ?: 0
                            ProductCard(
                                product = product,
                                isWishlisted = isWishlisted,
                                cartQuantity = quantity,
                                onClick = { onProductClick(product.id) },
                                onToggleWishlist = { viewModel.toggleWishlist(product.id) },
                                onAddToCart = { viewModel.addToCart(product) },
                                onIncrement = { viewModel.increment(product) },
                                onDecrement = { viewModel.decrement(product) }
                            )
                        }
                        // maxLineSpan makes the footer cover both columns, so it sits on its own
                        // row below the last card while the next page loads.
                        if (state.loadingMore) item(span = { GridItemSpan(maxLineSpan) }) { LoadingState(Modifier.fillMaxSize().padding(16.dp)) }
                    }
                }
                else -> EmptyState(
                    if (state.isSearchMode && state.search.isBlank()) "Search the catalog" else "No products found",
                    if (state.isSearchMode && state.search.isBlank()) "Type a product name to begin." else "Try a different filter or search."
                )
            }
        }
    }
}
