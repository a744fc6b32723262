/*
 * Drives the home screen by loading categories and recommended products when the view model is
 * created and again on request, and by exposing live cart and wishlist state. Loading progress,
 * results and errors all go through one mutable state flow. Wishlist ids, cart count and
 * per-product quantities come from repository streams that stay shared for five seconds after the
 * last collector leaves. Cart and wishlist actions each launch a coroutine that writes through a
 * repository, and the exposed flows then pick up the change from its stream.
 */
package com.dalravan.tfd.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.CatalogRepository
import com.dalravan.tfd.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val cartRepository: CartRepository,
    private val wishlistRepository: WishlistRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    val wishlistIds: StateFlow<Set<String>> = wishlistRepository.observeProductIds()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    val cartCount: StateFlow<Int> = cartRepository.observeCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /** productId -> quantity currently in the cart. */
    val cartQuantities: StateFlow<Map<String, Int>> = cartRepository.observeCart()
        .map { items -> items.associate { it.productId to it.quantity } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * Loading starts at creation with isRefresh false, so the full-screen loading flag is set
     * rather than the refresh flag.
     */
    init { load() }

    fun load(isRefresh: Boolean = false) {
        viewModelScope.launch {
            // A refresh sets isRefreshing instead of isLoading, and any earlier error is cleared
            // before fetching.
            _state.update { it.copy(isLoading = !isRefresh, isRefreshing = isRefresh, error = null) }
            // Categories are fetched before recommendations; if either call throws, both lists
            // keep their previous values and only the error is set.
            runCatching {
                val categories = catalogRepository.getCategories()
                    .distinctBy { it.id }
                val recommended = catalogRepository.getRecommended()
                    .distinctBy { it.id }
                categories to recommended
            }.onSuccess { (categories, recommended) ->
                _state.update { it.copy(
                    isLoading = false, isRefreshing = false,
                    categories = categories, recommended = recommended,
                ) }
            }.onFailure { e ->
                _state.update { it.copy(
                    isLoading = false, isRefreshing = false,
                    error = friendlyError(e.message),
                ) }
            }
        }
    }

    fun addToCart(product: Product) = viewModelScope.launch {
        cartRepository.addOrIncrement(product)
    }

    fun increment(product: Product) = viewModelScope.launch {
        cartRepository.addOrIncrement(product)
    }

    fun decrement(product: Product) = viewModelScope.launch {
        // The quantity is the last value cartQuantities holds, or 0 when the product has no entry;
        // with 3 in the cart, setQuantity receives 2.
        val current = cartQuantities.value[product.id] ?: 0
        cartRepository.setQuantity(product.id, current - 1)
    }

    fun toggleWishlist(productId: String) = viewModelScope.launch {
        // Any exception from toggle is caught and discarded, so the wishlist ids stay as they
        // were.
        runCatching { wishlistRepository.toggle(productId) }
    }
}
