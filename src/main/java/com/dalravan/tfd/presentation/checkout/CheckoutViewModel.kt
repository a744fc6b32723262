/*
 * Holds the checkout screen's state in one StateFlow and updates it only through copy, so
 * observers always see a whole snapshot. The cart repository streams items into that state, and
 * the profile repository supplies saved addresses. placeOrder sends the captured selection to the
 * order repository and records the returned id. Loading and placing each set their own busy flag
 * and share one error field, which every new attempt resets.
 */
package com.dalravan.tfd.presentation.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.OrderRepository
import com.dalravan.tfd.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val profileRepository: ProfileRepository,
    private val orderRepository: OrderRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; the UI reads it through the read-only state view below.
     */
    private val _state = MutableStateFlow(CheckoutUiState())
    val state: StateFlow<CheckoutUiState> = _state.asStateFlow()

    init {
        // Keep the order summary in step with the cart.
        viewModelScope.launch {
            // This collect runs until viewModelScope is cancelled, and each cart emission replaces
            // the item list wholesale.
            cartRepository.observeCart().collect { items ->
                _state.update { it.copy(items = items) }
            }
        }
        loadAddresses()
    }

    fun loadAddresses() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Calling this again refetches the list but keeps any address already chosen, because
            // the fallback below applies only while the selection is null.
            runCatching { profileRepository.getAddresses() }
                .onSuccess { addresses ->
                    _state.update { current ->
                        current.copy(
                            isLoading = false,
                            addresses = addresses,
                            // Keep an existing selection; otherwise default/first.
                            selectedAddressId = current.selectedAddressId
                                ?: addresses.firstOrNull { it.isDefault }?.id
                                ?: addresses.firstOrNull()?.id,
                        )
                    }
                }
                .onFailure { e ->
                    _state.update {
                        // On failure the address list and the selection keep their previous
                        // values.
                        it.copy(isLoading = false, error = friendlyError(e.message))
                    }
                }
        }
    }

    /**
     * The id is stored as given, without any check against the loaded addresses.
     */
    fun selectAddress(id: String) {
        _state.update { it.copy(selectedAddressId = id) }
    }

    fun selectPayment(method: String) {
        // Only cash on delivery is accepted; any other method is ignored.
        if (method == "cod") {
            _state.update { it.copy(paymentMethod = method) }
        }
    }

    fun placeOrder() {
        // Items, address and payment are read once at tap time, so cart changes made during the
        // request are not sent.
        val current = _state.value
        // With no address selected this returns silently, setting neither the busy flag nor an
        // error.
        val addressId = current.selectedAddressId ?: return

        viewModelScope.launch {
            _state.update { it.copy(isPlacing = true, error = null) }
            runCatching {
                orderRepository.placeOrder(addressId, current.items, current.paymentMethod)
            }.onSuccess { orderId ->
                // Clear the cart only after the server confirms the order.
                cartRepository.clear()
                // The order id is set only after the cart clear returns.
                _state.update { it.copy(isPlacing = false, placedOrderId = orderId) }
            }.onFailure { e ->
                _state.update {
                    it.copy(isPlacing = false, error = friendlyError(e.message))
                }
            }
        }
    }
}
