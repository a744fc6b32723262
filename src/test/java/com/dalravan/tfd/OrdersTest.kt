/*
 * Tests the orders list. Two orders placed in turn must show the newer one above the older one,
 * and the newer one must open to its details. Twenty-two orders must all be reachable by
 * scrolling, which needs more than one page.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import org.junit.Before
import org.junit.Test

/** Job 10: the orders list, newest first and paged, opening an order. */
class OrdersTest : AppTest() {
    private lateinit var user: StandIn.User

    @Before
    fun signedIn() {
        user = startSignedIn()
    }

    /**
     * Builds the short reference the screens show: the first 8 characters of the id, upper-cased.
     */
    private fun ref(orderId: String) = "#${orderId.take(8).uppercase()}"

    @Test
    fun listsNewestFirstAndOpensOrder() {
        val older = user.placeOrder("Toned Milk" to 1)
        val newer = user.placeOrder("Sugar" to 1)
        compose.tab("Orders")
        compose.waitForText(ref(older))
        val top = { id: String -> compose.onAllNodesWithText(ref(id)).onFirst().fetchSemanticsNode().boundsInRoot.top }
        check(top(newer) < top(older))
        compose.click(ref(newer))
        compose.waitForText("Order details")
        compose.waitForText("1 × Sugar")
    }

    @Test
    fun pagesThroughMoreThanTwentyOrders() {
        val orders = (1..22).map { user.placeOrder("Toned Milk" to 1) }
        compose.tab("Orders")
        compose.waitForText(ref(orders.last()))
        // In a newest-first list the earliest orders come last, so reaching them means the later
        // page has loaded.
        compose.scrollTo(ref(orders[1]))
        compose.scrollTo(ref(orders.first()))
    }
}
