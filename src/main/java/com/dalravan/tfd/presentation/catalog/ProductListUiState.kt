package com.dalravan.tfd.presentation.catalog

import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.ProductSort

/**
 * UI model for a catalog listing screen.
 */
data class ProductListUiState(
    val title: String = "Products",
    val products: List<Product> = emptyList(),
    val loading: Boolean = true,
    val loadingMore: Boolean = false,
    val endReached: Boolean = false,
    val error: String? = null,
    val search: String = "",
    val sort: ProductSort = ProductSort.POPULARITY,
    val inStockOnly: Boolean = false,
    val isSearchMode: Boolean = false,
)
