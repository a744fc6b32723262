/*
 * Builds and holds the UI state for one order's detail screen. Construction starts two coroutines
 * side by side. One is a one-shot load of the order, its items, its status history and its
 * matching address. The other collects the repository's order stream, writing each emitted order
 * into the state and refetching the history. Both paths record the executive id in lastExecId
 * before requesting that executive. Cancelling reruns the one-shot load.
 */
package com.dalravan.tfd.presentation.orders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.domain.repository.OrderRepository
import com.dalravan.tfd.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads an order's static details once, then subscribes to a change
 * stream ([OrderRepository.observeOrder]) so status and delivery-executive
 * updates appear live. The status history is refetched on every order change.
 */
@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the saved state has no "orderId" entry.
     */
    private val orderId: String = checkNotNull(savedStateHandle["orderId"])

    private val _state = MutableStateFlow(OrderDetailUiState())
    val state: StateFlow<OrderDetailUiState> = _state.asStateFlow()

    /**
     * Shared by both loaders so the stream skips an executive that has already been requested.
     */
    private var lastExecId: String? = null

    init {
        loadStaticDetails()
        // Realtime: react to every order change (status / delivery executive).
        viewModelScope.launch {
            // If observeOrder throws, collection ends and live updates stop without setting an
            // error.
            runCatching {
                orderRepository.observeOrder(orderId).collect { order ->
                    _state.update { it.copy(order = order) }
                    // With emissions carrying executive A, then A again, then B, only the first A
                    // and then B trigger a fetch.
                    if (order.deliveryExecutiveId != null && order.deliveryExecutiveId != lastExecId) {
                        lastExecId = order.deliveryExecutiveId
                        loadDeliveryExecutive(order.deliveryExecutiveId)
                    }
                    // A failed history refetch is dropped, and the previous history stays shown.
                    runCatching { orderRepository.getStatusHistory(orderId) }
                        .onSuccess { h -> _state.update { it.copy(statusHistory = h) } }
                }
            }
        }
    }

    private fun loadStaticDetails() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            runCatching {
                val order = orderRepository.getOrder(orderId)
                val items = orderRepository.getOrderItems(orderId)
                val history = orderRepository.getStatusHistory(orderId)
                // The address is null when the order is null, has no addressId, or matches none of
                // the profile's addresses.
                val address = order?.addressId?.let { addrId ->
                    profileRepository.getAddresses().find { it.id == addrId }
                }
                OrderDetailUiState(
                    isLoading = false, order = order, orderItems = items,
                    statusHistory = history, address = address
                )
            }.onSuccess { s ->
                _state.value = s
                // The executive is fetched only after the whole static load succeeds.
                s.order?.deliveryExecutiveId?.let { eid ->
                    lastExecId = eid
                    loadDeliveryExecutive(eid)
                }
            }.onFailure { e ->
                _state.update { it.copy(isLoading = false, error = friendlyError(e.message)) }
            }
        }
    }

    /**
     * Failures are ignored, which leaves any previously loaded executive in place.
     */
    private fun loadDeliveryExecutive(id: String) {
        viewModelScope.launch {
            runCatching { orderRepository.getDeliveryExecutive(id) }
                .onSuccess { de -> _state.update { it.copy(deliveryExecutive = de) } }
        }
    }

    fun cancelOrder() {
        viewModelScope.launch {
            _state.update { it.copy(isCancelling = true, error = null) }
            // On success the full details are reloaded.
            runCatching { orderRepository.cancelOrder(orderId) }
                .onSuccess {
                    _state.update { it.copy(isCancelling = false, message = "Order cancelled") }
                    // Reload to reflect status change
                    loadStaticDetails()
                }
                .onFailure { e ->
                    _state.update { it.copy(isCancelling = false, error = friendlyError(e.message)) }
                }
        }
    }

    fun consumeMessage() {
        // Clears both error and message, so the UI calls this once either has been shown.
        _state.update { it.copy(error = null, message = null) }
    }
}
