/*
 * Holds the state of a product detail screen: one product and its reviews fetched by id, a chosen
 * quantity bounded by stock, and two derived flows that track whether the product is wishlisted
 * and how many units are in the cart. The load method writes loading, then either the data or a
 * friendly error, into one state flow. Cart and wishlist actions launch repository calls in
 * viewModelScope. The derived flows run while collected and for five seconds after. addToCart and
 * incrementCart do nothing until load has stored a product.
 */
package com.dalravan.tfd.presentation.product

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.CatalogRepository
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

/**
 * Loads a single product (id comes from the saved state) plus its
 * reviews, and manages the cart and wishlist actions from the detail screen.
 */
@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val cartRepository: CartRepository,
    private val wishlistRepository: WishlistRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the "productId" argument is absent, so the
     * view model cannot be built without an id.
     */
    private val productId: String = checkNotNull(savedStateHandle["productId"])

    private val _state = MutableStateFlow(ProductDetailUiState())
    val state: StateFlow<ProductDetailUiState> = _state.asStateFlow()

    /** Whether this product is currently in the wishlist. */
    val isWishlisted: StateFlow<Boolean> = wishlistRepository.observeProductIds()
        .map { productId in it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** Quantity of this product in the cart, 0 when it isn't there. */
    val cartQuantity: StateFlow<Int> = cartRepository.observeCart()
        .map { items -> items.firstOrNull { it.productId == productId }?.quantity ?: 0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clearing error here hides an earlier failure message while a retry runs.
            _state.update { it.copy(isLoading = true, error = null) }
            // Both calls share one runCatching, so if either throws, neither result is stored and
            // only the error is set.
            runCatching {
                val product = catalogRepository.getProduct(productId)
                val reviews = catalogRepository.getProductReviews(productId)
                product to reviews
            }
                .onSuccess { (product, reviews) ->
                    _state.update {
                        it.copy(isLoading = false, product = product, reviews = reviews)
                    }
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(isLoading = false, error = friendlyError(error.message))
                    }
                }
        }
    }

    fun increase() = _state.update {
        // With stock 3 and quantity 3, the next value 4 is capped to 3; with no product or stock
        // 0, the cap is 1.
        val max = it.product?.stockQuantity ?: 1
        it.copy(quantity = (it.quantity + 1).coerceAtMost(max.coerceAtLeast(1)))
    }

    /**
     * Quantity never drops below 1.
     */
    fun decrease() = _state.update { it.copy(quantity = (it.quantity - 1).coerceAtLeast(1)) }

    fun addToCart() {
        val product = _state.value.product ?: return
        viewModelScope.launch {
            // Each unit is one addOrIncrement call, so a quantity of 3 makes three calls.
            repeat(_state.value.quantity) { cartRepository.addOrIncrement(product) }
            // This flag stays true until consumeAdded resets it.
            _state.update { it.copy(addedToCart = true) }
        }
    }

    /** Called after the UI has shown (or acknowledged) the "added" message. */
    fun consumeAdded() = _state.update { it.copy(addedToCart = false) }

    fun toggleWishlist() = viewModelScope.launch {
        // Failures from toggle are discarded; isWishlisted reflects changes through the repository
        // flow.
        runCatching { wishlistRepository.toggle(productId) }
    }

    fun incrementCart() {
        val product = _state.value.product ?: return
        viewModelScope.launch {
            cartRepository.addOrIncrement(product)
        }
    }

    fun decrementCart(): Job = viewModelScope.launch {
        // The new count comes from the last cartQuantity value, so 2 in the cart becomes 1.
        cartRepository.setQuantity(productId, cartQuantity.value - 1)
    }
}
