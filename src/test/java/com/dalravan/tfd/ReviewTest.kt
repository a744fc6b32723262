package com.dalravan.tfd

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test

/** Job 12: rating a delivered order's products and its delivery, once. */
class ReviewTest : AppTest() {
    private lateinit var user: StandIn.User
    private lateinit var order: String

    @Before
    fun deliveredOrder() {
        user = startSignedIn()
        order = user.placeOrder("Rusk" to 1)
        val executive = StandIn.firstExecutive()
        // An executive is assigned so that the delivery part of the form has someone to name.
        StandIn.updateOrder(order, """{"status":"delivered","delivery_executive_id":"${executive["id"]!!.jsonPrimitive.content}"}""")
        compose.tab("Orders")
        // The order list shows the id's first 8 characters in capitals after a #.
        compose.click("#${order.take(8).uppercase()}")
        compose.click("Rate this order")
        compose.waitForText("Rate your order")
    }

    @Test
    fun ratesProductAndDeliveryOnce() {
        compose.waitForText("Rusk")
        compose.waitForText("How was delivery by", substring = true)
        compose.click("Submit reviews")
        compose.waitForText("Rate at least one product or the delivery.")

        // Index 0 is the product's star row and index 1 is the delivery's, in their order on
        // screen.
        compose.onAllNodesWithContentDescription("4 stars")[0].performClick() // the product
        compose.onAllNodesWithContentDescription("5 stars")[1].performClick() // the delivery
        compose.click("Submit reviews")
        compose.waitForText("Order details")
        // single() also fails if the submit stored more than one review.
        check(StandIn.rows("/rest/v1/product_reviews?order_id=eq.$order").single()["rating"]!!.jsonPrimitive.content == "4")
        check(StandIn.rows("/rest/v1/delivery_reviews?order_id=eq.$order").single()["rating"]!!.jsonPrimitive.content == "5")

        compose.click("Rate this order")
        compose.waitForText("All reviewed")
    }
}
