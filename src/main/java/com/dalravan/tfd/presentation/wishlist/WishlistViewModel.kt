/*
 * Drives the wishlist screen: it loads wishlist products into a state flow with loading and error
 * flags, and mirrors the cart as a map from product id to quantity. Removal toggles the product in
 * the repository and drops it from the local list only when that call succeeds. Cart actions go to
 * the cart repository, and decrement uses the mirrored map to work out the new quantity.
 */
package com.dalravan.tfd.presentation.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WishlistViewModel @Inject constructor(
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository
) : ViewModel() {

    private val _state = MutableStateFlow(WishlistUiState())
    val state: StateFlow<WishlistUiState> = _state.asStateFlow()

    /**
     * The map stays live only while collected, and for 5 seconds after the last collector leaves;
     * it holds emptyMap until the first cart emission.
     */
    val cartQuantities = cartRepository.observeCart()
        .map { it.associate { item -> item.productId to item.quantity } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error so a retry starts from a clean state.
            _state.update { it.copy(loading = true, error = null) }
            runCatching { wishlistRepository.getWishlistProducts() }
                .onSuccess { list -> _state.update { it.copy(loading = false, products = list) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = friendlyError(e.message)) } }
        }
    }

    fun removeFromWishlist(productId: String): Job = viewModelScope.launch {
        // On failure the coroutine returns early, so the product stays in the list.
        runCatching { wishlistRepository.toggle(productId) }.onFailure { return@launch }
        // Drop the product from the local list
        _state.update { s -> s.copy(products = s.products.filterNot { it.id == productId }) }
    }

    fun addToCart(product: Product): Job = viewModelScope.launch { cartRepository.addOrIncrement(product) }
    fun increment(product: Product): Job = viewModelScope.launch { cartRepository.addOrIncrement(product) }
    fun decrement(product: Product): Job = viewModelScope.launch {
        // Reads the cached map, which may trail the repository; an id not in the map counts as 0.
        // For example, a quantity of 3 is set to 2.
        val current = cartQuantities.value[product.id] ?: 0
        cartRepository.setQuantity(product.id, current - 1)
    }
}
