package com.dalravan.tfd

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Before
import org.junit.Test

/** Job 6: the product screen, its reviews, stepper, cart and wishlist. */
class ProductDetailTest : AppTest() {
    private lateinit var user: StandIn.User

    @Before
    fun signedIn() {
        user = startSignedIn()
    }

    @Test
    fun showsProductAndAddsToCart() {
        // A delivered order reviewed at 4 stars gives the product its average.
        val order = user.placeOrder("Paneer" to 1)
        // The order is marked delivered with the service key, since a review is accepted only for
        // a delivered order.
        StandIn.updateOrder(order, """{"status":"delivered"}""")
        // The order holds one line, so the first id in the raw JSON text is its order item.
        val item = StandIn.call("GET", "/rest/v1/order_items?order_id=eq.$order", token = user.token)
            .substringAfter("\"id\":\"").substringBefore('"')
        StandIn.call(
            "POST", "/functions/v1/submit-review",
            """{"order_id":"$order","product_reviews":[{"order_item_id":"$item","product_id":"","rating":4,"comment":"Soft and fresh"}]}""",
            user.token,
        )

        compose.scrollTo("Dairy & Eggs")
        compose.click("Dairy & Eggs")
        compose.click("Paneer")
        compose.waitForText("Ratings & Reviews")
        compose.waitForText("₹90")
        compose.waitForText("₹100")
        compose.waitForText("Only 3 left")
        compose.waitForText("Soft fresh paneer.")
        compose.waitForText("4.0 (1)")
        compose.waitForText("Soft and fresh")

        compose.onNodeWithContentDescription("Increase").performClick()
        compose.onNodeWithContentDescription("Increase").performClick()
        compose.onNodeWithContentDescription("Increase").performClick()
        compose.onNodeWithText("3").assertExists() // capped at the stock of 3
        compose.onNodeWithContentDescription("Decrease").performClick()
        compose.click("Add to cart")
        compose.waitForText("Added to cart")
        // Three Increase taps stop at 3 and one Decrease leaves 2, so the cart gets 2.
        compose.waitForText("2 in cart")

        compose.onNodeWithContentDescription("Wishlist").performClick()
        compose.waitFor("the wishlisted product") { StandIn.rows("/rest/v1/wishlist_items?user_id=eq.${user.id}").size == 1 }
    }
}
