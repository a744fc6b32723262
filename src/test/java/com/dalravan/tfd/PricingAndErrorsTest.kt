package com.dalravan.tfd

import com.dalravan.tfd.core.util.Pricing
import com.dalravan.tfd.core.util.friendlyError
import org.junit.Assert.assertEquals
import org.junit.Test

/** The delivery-fee rule the cart and checkout rest on, and the error texts the screens show. */
class PricingAndErrorsTest {
    @Test
    fun freeDeliveryFromTheThresholdOn() {
        // 149.99 pays 10 while 150 itself is free, so reaching the threshold exactly counts.
        assertEquals(10.0, Pricing.deliveryFee(149.99), 0.0)
        assertEquals(0.0, Pricing.deliveryFee(150.0), 0.0)
        // 120 leaves 150 - 120 = 30 to go, and 400 gives 0, never a negative amount.
        assertEquals(30.0, Pricing.amountToFreeDelivery(120.0), 0.0)
        assertEquals(0.0, Pricing.amountToFreeDelivery(400.0), 0.0)
    }

    @Test
    fun codesBecomeSentences() {
        assertEquals("Something went wrong. Please try again.", friendlyError(null))
        // The code is found inside a JSON error body as well as in bare text.
        assertEquals("Please select a valid delivery address.", friendlyError("""{"error":"invalid_address"}"""))
        assertEquals("This order is already cancelled.", friendlyError("already_cancelled"))
        assertEquals("You can review an order only after it is delivered.", friendlyError("order_not_delivered"))
        assertEquals("You've already submitted this.", friendlyError("duplicate key value violates unique constraint"))
        // The first code wins over the broad "unique" match.
        assertEquals("Some items just went out of stock. Please review your cart.", friendlyError("insufficient_stock unique"))
        // An unrecognized 500-character message comes back exactly 140 characters long.
        assertEquals(140, friendlyError("x".repeat(500)).length)
    }
}
