/*
 * Tests checkout with cash on delivery against the backend. Each test starts signed in with a
 * second address added. checkout then adds one product from a category, opens the cart and
 * proceeds until the payment option shows. The tests check the order row written for the chosen
 * address, a stock refusal shown as a message, and the link to add an address.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test

/** Jobs 8 and 9: checkout with cash on delivery, the confirmation, and the server's refusals. */
class CheckoutTest : AppTest() {
    private lateinit var user: StandIn.User

    @Before
    fun signedInWithTwoAddresses() {
        user = startSignedIn()
        user.addAddress("Office", "7 Tech Park", default = false)
    }

    /**
     * Must start from the home screen: it scrolls to the category there, then goes back with Back
     * before switching to the Cart tab.
     */
    private fun checkout(category: String, product: String) {
        compose.scrollTo(category)
        compose.click(category)
        compose.scrollTo(product)
        compose.onCard(product, "Add to cart").performClick()
        compose.waitForText("1 in cart")
        compose.clickIcon("Back")
        compose.tab("Cart")
        compose.click("Proceed to checkout")
        compose.waitForText("Cash on Delivery")
    }

    @Test
    fun placesOrderToChosenAddress() {
        checkout("Staples", "Atta")
        compose.waitForText("Office")
        compose.click("Office")
        compose.click("Place order")

        compose.waitForText("Order placed!")
        // single() fails if the user has no order row or more than one.
        val order = StandIn.rows("/rest/v1/orders?user_id=eq.${user.id}").single()
        val office = user.addresses().first { it["label"]!!.jsonPrimitive.content == "Office" }
        // The order must point at the Office address chosen on screen, not at the default one, and
        // its total must be 280.
        check(order["address_id"] == office["id"] && order["total"]!!.jsonPrimitive.content.toDouble() == 280.0)
        // The reference shown is the first 8 characters of the order id, upper-cased, the same
        // form the orders list uses.
        compose.waitForText("Order #${order["id"]!!.jsonPrimitive.content.take(8).uppercase()}")

        compose.click("View order")
        compose.waitForText("Order details")
        compose.waitForText("1 × Atta")
        // Back from the details lands on home. The cart is empty afterwards because placing the
        // order cleared it.
        pressBack()
        compose.waitForText("Shop by category")
        compose.tab("Cart")
        compose.waitForText("Your cart is empty")
    }

    @Test
    fun outOfStockIsShownFriendly() {
        checkout("Bakery", "Croissant")
        // Stock drops to 0 on the server only after the cart was filled, so the refusal comes only
        // when the order is placed, and the screen must turn it into the message below.
        StandIn.call("PATCH", "/rest/v1/products?name=eq.Croissant", """{"stock_quantity":0}""")
        compose.click("Place order")
        compose.waitForText("Some items just went out of stock. Please review your cart.")
    }

    @Test
    fun addAddressLinkOpensAddresses() {
        checkout("Snacks", "Namkeen Mix")
        compose.click("Add new")
        compose.waitForText("Saved Addresses")
    }
}
