/*
 * Tests the cart rules on a real Room database held in memory, both through CartRepositoryImpl
 * directly and through CartViewModel. Each test instance builds a fresh database and closes it
 * afterwards, so rows never carry over between tests. Repository calls are made with runBlocking.
 * View-model calls return a Job that completes only while the Robolectric main looper is idled,
 * which is what finish does.
 */
package com.dalravan.tfd

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dalravan.tfd.data.local.TfdDatabase
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.data.repository.CartRepositoryImpl
import com.dalravan.tfd.presentation.cart.CartViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cart's caps by stock and its removal at zero, on the Room cart. */
@RunWith(RobolectricTestRunner::class)
class CartRulesTest {
    /**
     * allowMainThreadQueries lets the blocking reads and writes made straight from the test thread
     * run against Room.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TfdDatabase::class.java)
        .allowMainThreadQueries().build()
    private val cart = CartRepositoryImpl(database.cartDao())

    @After
    fun close() = database.close()

    /**
     * The id is built from the stock value, so product(2) and product(0) become separate cart
     * rows, p2 and p0.
     */
    private fun product(stock: Int) = Product(id = "p$stock", name = "Item", price = 40.0, stockQuantity = stock)

    /**
     * Returns the product's quantity in the cart's first emission, or null when the product has no
     * row. The null result is how removal is detected.
     */
    private fun quantity(id: String) = runBlocking { cart.observeCart().first().firstOrNull { it.productId == id }?.quantity }

    /** View-model jobs resume on the main looper, which runs only while it is idled. */
    private fun Job.finish() {
        // Sleeping between idles gives work that finishes on other threads time to post back to
        // the main looper. The loop has no time limit and ends only when the job completes.
        while (!isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun addingIsCappedByStockAndCountsUnits() = runBlocking {
        // Three adds of a product with stock 2 leave quantity 2, because the third add is capped.
        repeat(3) { cart.addOrIncrement(product(2)) }
        assertEquals(2, quantity("p2"))
        // A product with stock 0 is still added once with quantity 1, so the cap never blocks the
        // first unit. observeCount sums units rather than rows: 2 + 1 = 3.
        cart.addOrIncrement(product(0))
        assertEquals(1, quantity("p0"))
        assertEquals(3, cart.observeCount().first())
    }

    @Test
    fun viewModelCapsIncreaseAndRemovesAtZero() {
        runBlocking { cart.addOrIncrement(product(2)) }
        val model = CartViewModel(cart)
        val item = runBlocking { cart.observeCart().first().single() }
        // The first increase raises quantity from 1 to the stock of 2. The second increase is
        // given an item already at 2, and the quantity stays at 2.
        model.increase(item).finish()
        assertEquals(2, quantity("p2"))
        model.increase(item.copy(quantity = 2)).finish()
        assertEquals(2, quantity("p2"))
        // decrease is passed the stale item with quantity 1, while 2 is stored, and the row is
        // still deleted. This shows the view model works from the quantity on the item it
        // receives, and that reaching 0 removes the row instead of storing zero.
        model.decrease(item).finish()
        assertEquals(null, quantity("p2"))
    }
}
