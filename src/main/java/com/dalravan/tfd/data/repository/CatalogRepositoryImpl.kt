/*
 * Reads catalog data from Supabase and decodes it into model lists: active categories, filtered
 * and paged products, a single product, reviews and recommendations. Product, category and review
 * reads go through Postgrest queries whose filters and ordering are built inside each select
 * block. Recommendations come from an edge function whose JSON body is parsed with the shared json
 * instance. Any failure there is replaced by a product query.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.model.Category
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.data.model.ProductReview
import com.dalravan.tfd.data.remote.RecommendedRequest
import com.dalravan.tfd.data.remote.RecommendedResponse
import com.dalravan.tfd.domain.repository.CatalogRepository
import com.dalravan.tfd.domain.repository.ProductSort
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CatalogRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val functions: Functions,
) : CatalogRepository {

    internal val json = Json {
        // Response fields that RecommendedResponse does not declare are skipped instead of failing
        // the decode.
        ignoreUnknownKeys = true
        isLenient = true
    }

    override suspend fun getCategories(): List<Category> =
        postgrest.from("categories")
            .select {
                filter { eq("is_active", true) }
                order("display_order", Order.ASCENDING)
            }
            .decodeList<Category>()

    override suspend fun getProducts(
        categoryId: String?,
        search: String?,
        sort: ProductSort,
        inStockOnly: Boolean,
        page: Int,
        pageSize: Int,
    ): List<Product> {
        // Pages are zero-based and the range is inclusive, so page 2 with pageSize 20 gives rows
        // 40 to 59.
        val from = page * pageSize.toLong()
        val to = from + pageSize - 1
        return postgrest.from("products")
            .select {
                filter {
                    eq("is_active", true)
                    // A null categoryId adds no category filter, so all categories are searched.
                    categoryId?.let { eq("category_id", it) }
                    // Case-insensitive substring match on the name; null or blank search adds no
                    // filter.
                    if (!search.isNullOrBlank()) ilike("name", "%$search%")
                    if (inStockOnly) gt("stock_quantity", 0)
                }
                when (sort) {
                    ProductSort.PRICE_LOW_HIGH -> order("price", Order.ASCENDING)
                    ProductSort.PRICE_HIGH_LOW -> order("price", Order.DESCENDING)
                    // POPULARITY sorts by creation time, newest first.
                    ProductSort.POPULARITY -> order("created_at", Order.DESCENDING)
                }
                range(from, to)
            }
            .decodeList<Product>()
    }

    /**
     * Returns null when no row has this id.
     */
    override suspend fun getProduct(id: String): Product? =
        postgrest.from("products")
            .select { filter { eq("id", id) } }
            .decodeList<Product>()
            .firstOrNull()

    // Falls back to popular in-stock products when the edge function fails.
    override suspend fun getRecommended(limit: Int): List<Product> =
        runCatching {
            val response = functions.invoke("recommended-products-for-user") {
                setBody(json.encodeToString(RecommendedRequest.serializer(), RecommendedRequest(limit)))
                contentType(ContentType.Application.Json)
            }
            // runCatching also catches errors from the decode step, not only from the call itself.
            json.decodeFromString(RecommendedResponse.serializer(), response.bodyAsText()).products
        }.getOrElse {
            // The fallback asks for in-stock products in POPULARITY order, using limit as the page
            // size.
            getProducts(sort = ProductSort.POPULARITY, inStockOnly = true, pageSize = limit)
        }

    override suspend fun getProductReviews(productId: String): List<ProductReview> =
        postgrest.from("product_reviews")
            .select {
                filter { eq("product_id", productId) }
                order("created_at", Order.DESCENDING)
            }
            .decodeList<ProductReview>()
}
