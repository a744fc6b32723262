/*
 * Immutable home screen state whose defaults describe the first load: loading, with no data and no
 * error.
 */
package com.dalravan.tfd.presentation.home

import com.dalravan.tfd.data.model.Category
import com.dalravan.tfd.data.model.Product

data class HomeUiState(
  val isLoading: Boolean = true,
  val isRefreshing: Boolean = false,
  val categories: List<Category> = emptyList(),
  val recommended: List<Product> = emptyList(),
  val error: String? = null
)
