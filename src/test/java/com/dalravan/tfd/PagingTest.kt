/*
 * Unit tests of paging in ProductListViewModel and OrdersViewModel, using hand-built repositories.
 * Each repository records the page numbers it is asked for and serves a fixed number of items, 23
 * products or 25 orders, so the second page comes back short. The main dispatcher is replaced with
 * an unconfined test dispatcher, so view-model work runs at once inside each call and the state
 * can be asserted right after it.
 */
package com.dalravan.tfd

import androidx.lifecycle.SavedStateHandle
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.Order
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.CatalogRepository
import com.dalravan.tfd.domain.repository.OrderRepository
import com.dalravan.tfd.domain.repository.ProductSort
import com.dalravan.tfd.domain.repository.WishlistRepository
import com.dalravan.tfd.presentation.catalog.ProductListViewModel
import com.dalravan.tfd.presentation.orders.OrdersViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paging of products and orders: a short page ends it; a failed first page can be retried. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PagingTest {
    /**
     * setMain runs before any view model is built, so their coroutines on the main dispatcher run
     * at once. resetMain restores the dispatcher after each test.
     */
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    /**
     * Sets only the fields these tests read; the others take their constructor defaults.
     */
    private fun product(i: Int) = Product(id = "p$i", name = "Product $i", price = 10.0)

    private fun order(i: Int) =
        Order(id = "o$i", status = "placed", subtotal = 10.0, deliveryFee = 10.0, total = 20.0, paymentMethod = "cod")

    @Test
    fun productsStopAfterAShortPage() {
        val pages = mutableListOf<Int>()
        // Only getProducts is overridden here. Every other member goes to the delegate returned by
        // unused().
        val catalog = object : CatalogRepository by unused() {
            override suspend fun getProducts(
                categoryId: String?, search: String?, sort: ProductSort, inStockOnly: Boolean, page: Int, pageSize: Int,
            ): List<Product> {
                pages += page
                // Serves ids from page * pageSize up to 23. For example, with a page size of 20,
                // page 0 gives items 0 to 19 and page 1 gives 20 to 22, which is a short page of
                // three.
                return (page * pageSize until minOf(23, (page + 1) * pageSize)).map(::product)
            }
        }
        val cart = object : CartRepository by unused() {
            override fun observeCart(): Flow<List<CartItemEntity>> = flowOf(emptyList())
        }
        val wishlist = object : WishlistRepository by unused() {
            override fun observeProductIds(): Flow<Set<String>> = flowOf(emptySet())
        }
        // The category reaches the model through the SavedStateHandle keys categoryId and
        // categoryName.
        val model = ProductListViewModel(
            SavedStateHandle(mapOf("categoryId" to "c1", "categoryName" to "Fruits")), catalog, cart, wishlist,
        )
        // The recorded pages must be exactly 0 and 1, with 23 products in total. Once a page comes
        // back shorter than asked, endReached is set and no further page is requested.
        model.loadNextPage()
        model.loadNextPage()
        assertEquals(listOf(0, 1), pages)
        assertEquals(23, model.state.value.products.size)
        assertTrue(model.state.value.endReached)
    }

    @Test
    fun ordersRetryAfterAnErrorAndStopAfterAShortPage() {
        val pages = mutableListOf<Int>()
        var failing = true
        val orders = object : OrderRepository by unused() {
            override suspend fun getOrders(page: Int, pageSize: Int): List<Order> {
                // While failing is true, every request throws before it is recorded, so the failed
                // first load leaves pages empty.
                if (failing) error("unauthorized")
                pages += page
                return (page * pageSize until minOf(25, (page + 1) * pageSize)).map(::order)
            }
        }
        val model = OrdersViewModel(orders)
        // The first load happens when the model is built, and the unauthorized error is shown as a
        // sign-in message.
        assertEquals("Please sign in again.", model.state.value.error)
        failing = false
        // refresh starts again from page 0, which the recorded list confirms. With a page size of
        // 20, for example, the 25 orders split into a full page of 20 and a short page of 5.
        model.refresh()
        model.loadNextPage()
        model.loadNextPage()
        assertEquals(listOf(0, 1), pages)
        assertEquals(25, model.state.value.orders.size)
        assertTrue(model.state.value.endReached)
    }
}
