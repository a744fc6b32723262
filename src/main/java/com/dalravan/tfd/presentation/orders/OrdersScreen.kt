/*
 * Shows the user's orders as a list that loads more pages as it scrolls, with loading, error and
 * empty screens in its place when needed. The view model's state flow feeds the screen. The list's
 * scroll state drives a derived flag, and when that flag turns true an effect asks the view model
 * for the next page. Tapping a card passes that order's id to the caller.
 */
package com.dalravan.tfd.presentation.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.MaterialTheme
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
import com.dalravan.tfd.ui.components.EmptyState
import com.dalravan.tfd.ui.components.ErrorState
import com.dalravan.tfd.ui.components.LoadingState

@Composable
fun OrdersScreen(onOrderClick: (String) -> Unit, viewModel: OrdersViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so updates arrive only while the
    // screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Created here rather than inside the list so the load-more check can read its layout info.
    val listState = rememberLazyListState()
    // True once the last visible item is within three of the end of the loaded orders.
    val shouldLoadMore by remember { derivedStateOf { val lastItem = listState.layoutInfo.visibleItemsInfo.lastOrNull(); (lastItem?.index ?: 0) >= state.orders.size - 3 && state.orders.isNotEmpty() } }
    // Keyed on the flag, so the effect runs again only when the flag changes; loadNextPage fires
    // once each time it turns true, not on every scroll frame.
    LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) viewModel.loadNextPage() }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("My Orders", Modifier.padding(16.dp), style = MaterialTheme.typography.headlineSmall)
        // Branch order matters: loading wins over error, and error wins over any loaded orders.
        // Items are keyed by id, so ids must be unique.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) { when { state.loading -> LoadingState(); state.error != null -> ErrorState(state.error!!, viewModel::refresh); state.orders.isEmpty() -> EmptyState("No orders yet", "Your orders will appear here once you place them.", Icons.Outlined.ReceiptLong); else -> LazyColumn(state = listState, contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 120.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) { items(state.orders, key = { it.id }) { order -> OrderCard(order) { onOrderClick(order.id) } } } } }
    }
}
