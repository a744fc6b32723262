/*
 * Loads orders from OrderRepository in pages of PAGE_SIZE and publishes them as OrdersUiState
 * through a read-only StateFlow. Construction calls refresh, which restarts at page 0 and replaces
 * the list, while loadNextPage appends the following page. The page counter and the loading,
 * loadingMore and endReached flags decide whether a request may start. Errors land in the state as
 * a friendlyError message instead of being thrown.
 */
package com.dalravan.tfd.presentation.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.domain.repository.OrderRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A page with fewer items than this is taken as the last one; for example, pages of 20, 20 and 7
 * end paging after the third.
 */
private const val PAGE_SIZE = 20

@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    private var page = 0

    init { refresh() }

    fun refresh() {
        page = 0
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null, endReached = false) }
            runCatching { orderRepository.getOrders(page = 0, pageSize = PAGE_SIZE) }
                .onSuccess { list ->
                    _state.update { it.copy(loading = false, orders = list, endReached = list.size < PAGE_SIZE) }
                }
                .onFailure { e -> _state.update { it.copy(loading = false, error = friendlyError(e.message)) } }
        }
    }

    fun loadNextPage() {
        val current = _state.value
        // Skips the call while any load is running or once a short page was seen, so repeated
        // scroll triggers do not start duplicate requests.
        if (current.loading || current.loadingMore || current.endReached) return
        // Only advance the page once it has actually been loaded
        val nextPage = page + 1
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            runCatching { orderRepository.getOrders(page = nextPage, pageSize = PAGE_SIZE) }
                .onSuccess { list ->
                    page = nextPage
                    _state.update {
                        it.copy(
                            loadingMore = false,
                            orders = it.orders + list,
                            endReached = list.size < PAGE_SIZE,
                        )
                    }
                }
                .onFailure { e -> _state.update { it.copy(loadingMore = false, error = friendlyError(e.message)) } }
        }
    }
}
