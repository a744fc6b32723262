/*
 * Read-only catalog contract covering categories, filtered and paged product lists, single
 * products, recommendations and per-product reviews, all as suspend calls.
 */
package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.model.Category
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.data.model.ProductReview

interface CatalogRepository {
    suspend fun getCategories(): List<Category>
    /**
     * Every filter is optional. The defaults give page 0 of 20 products sorted by popularity, with
     * no in-stock restriction.
     */
    suspend fun getProducts(
        categoryId: String? = null,
        search: String? = null,
        sort: ProductSort = ProductSort.POPULARITY,
        inStockOnly: Boolean = false,
        page: Int = 0,
        pageSize: Int = 20,
    ): List<Product>
    suspend fun getProduct(id: String): Product?
    suspend fun getRecommended(limit: Int = 10): List<Product>
    suspend fun getProductReviews(productId: String): List<ProductReview>
}
