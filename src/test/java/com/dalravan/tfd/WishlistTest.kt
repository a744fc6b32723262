package com.dalravan.tfd

import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test

/** Job 13: the wishlist, its cart actions, removing and opening a product. */
class WishlistTest : AppTest() {
    @Test
    fun listsRemovesAndOpens() {
        val phone = StandIn.newPhone()
        val user = StandIn.user(phone)
        for (name in listOf("Butter", "Pav")) {
            val product = StandIn.product(name)["id"]!!.jsonPrimitive.content
            StandIn.call("POST", "/rest/v1/wishlist_items", """[{"user_id":"${user.id}","product_id":"$product"}]""", user.token)
        }
        launchApp()
        compose.signIn(phone)
        compose.tab("Profile")
        compose.click("Wishlist")
        compose.waitForText("Butter")
        compose.waitForText("Pav")

        compose.onCard("Butter", "Add to cart").performClick()
        compose.waitForText("1 in cart")
        compose.onCard("Pav", "Wishlist").performClick()
        compose.waitForNoText("Pav")

        compose.click("Butter")
        compose.waitForText("Ratings & Reviews")
        compose.clickIcon("Back")
        compose.onCard("Butter", "Wishlist").performClick()
        compose.waitForText("Your wishlist is empty")
    }
}
