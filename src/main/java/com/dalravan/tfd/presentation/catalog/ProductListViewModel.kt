/*
 * Drives a paged product list that either browses one category or runs a free-text search, keeping
 * all screen data in a single state flow. Typing a search query goes through a debounced collector
 * that calls reload, while sort and stock-filter changes reload at once. reload resets the page
 * counter, and fetch reads the current state to query the catalog repository, then replaces or
 * appends the results. loadNextPage advances the page only when nothing is loading and the end has
 * not been reached. Cart quantities and wishlist ids are separate flows shared while the UI
 * collects them, and cart and wishlist actions write through their repositories.
 */
package com.dalravan.tfd.presentation.catalog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.CatalogRepository
import com.dalravan.tfd.domain.repository.ProductSort
import com.dalravan.tfd.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 20

@OptIn(FlowPreview::class)
@HiltViewModel
class ProductListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val cartRepository: CartRepository,
    private val wishlistRepository: WishlistRepository
) : ViewModel() {

    /**
     * A missing categoryId puts the screen in search mode and skips the initial load in init.
     */
    private val categoryId: String? = savedStateHandle.get<String>("categoryId")
    private val categoryName: String? = savedStateHandle.get<String>("categoryName")

    private val _state = MutableStateFlow(
        ProductListUiState(
            title = categoryName ?: "Search",
            isSearchMode = categoryId == null
        )
    )
    val state: StateFlow<ProductListUiState> = _state.asStateFlow()

    /**
     * WhileSubscribed(5_000) keeps the repository flow running for five seconds after the last
     * collector leaves.
     */
    val wishlistIds: StateFlow<Set<String>> = wishlistRepository.observeProductIds()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    /** productId -> quantity currently in the cart. */
    val cartQuantities: StateFlow<Map<String, Int>> = cartRepository.observeCart()
        .map { items -> items.associate { it.productId to it.quantity } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * Zero-based page index shared by reload, loadNextPage and fetch, and read by fetch inside the
     * launched coroutine.
     */
    private var page = 0

    init {
        // Reload whenever search query changes (debounced), but not on the first emission
        // (we'll trigger explicitly below for browse mode).
        _state.map { it.search }
            .distinctUntilChanged()
            .drop(1)
            .debounce(350)
            .onEach { reload() }
            .launchIn(viewModelScope)

        // Kick off the initial product load when browsing a category.
        if (categoryId != null) reload()
    }

    fun onSearchChange(value: String) {
        _state.update { it.copy(search = value) }
    }

    fun setSort(sort: ProductSort) {
        _state.update { it.copy(sort = sort) }
        reload()
    }

    fun toggleInStock() {
        _state.update { it.copy(inStockOnly = !it.inStockOnly) }
        reload()
    }

    fun reload() {
        page = 0
        viewModelScope.launch {
            // Clears the old error and end flag before fetching, so results from an earlier query
            // do not leave paging stuck or an error showing.
            _state.update { it.copy(loading = true, endReached = false, error = null) }
            fetch(append = false)
        }
    }

    fun loadNextPage() {
        val s = _state.value
        // Skips paging while a first-page load or a next-page load is flagged, or after a short
        // page has marked the end.
        if (s.loading || s.loadingMore || s.endReached) return
        page += 1
        viewModelScope.launch {
            _state.update { it.copy(loadingMore = true) }
            fetch(append = true)
        }
    }

    private suspend fun fetch(append: Boolean) {
        val s = _state.value

        // Don't fire a "search everything" request when in pure search mode with no query.
        if (s.isSearchMode && s.search.isBlank()) {
            _state.update {
                it.copy(loading = false, loadingMore = false, products = emptyList(),
                    endReached = true)
            }
            return
        }
        val result = runCatching {
            catalogRepository.getProducts(
                categoryId = categoryId,
                search = s.search.ifBlank { null },
                sort = s.sort,
                inStockOnly = s.inStockOnly,
                page = page,
                pageSize = PAGE_SIZE
            )
        }
        result.onSuccess { newProducts ->
            _state.update {
                // Appending keeps the first item for each id, so an id that comes back again on a
                // later page is listed once; 20 existing plus 20 new with one overlap gives 39.
                val combined = if (append) (it.products + newProducts).distinctBy { p -> p.id } else newProducts
                it.copy(
                    loading = false,
                    loadingMore = false,
                    products = combined,
                    endReached = newProducts.size < PAGE_SIZE
                )
            }
        }
        // On failure the products already shown are kept, and only the loading flags and the error
        // message change.
        result.onFailure { e ->
            _state.update { it.copy(loading = false, loadingMore = false, error = friendlyError(e.message)) }
        }
    }

    fun addToCart(product: Product) = viewModelScope.launch { cartRepository.addOrIncrement(product) }
    fun increment(product: Product) = viewModelScope.launch { cartRepository.addOrIncrement(product) }
    fun decrement(product: Product) = viewModelScope.launch {
        // Starts from the last quantity cartQuantities holds, or 0 when the id is absent, so a
        // quantity of 3 is set to 2.
        val current = cartQuantities.value[product.id] ?: 0
        cartRepository.setQuantity(product.id, current - 1)
    }
    /**
     * runCatching absorbs a failed toggle, so the exception does not reach viewModelScope.
     */
    fun toggleWishlist(productId: String) =
        viewModelScope.launch { runCatching { wishlistRepository.toggle(productId) } }
}
