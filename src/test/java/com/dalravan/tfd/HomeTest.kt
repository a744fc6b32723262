/*
 * Tests the home screen for a signed-in user: category order, a category that must not appear, and
 * the recommended product card's add, step and wishlist actions. It also covers pull-to-refresh
 * and opening a category. The product is read through StandIn.firstRecommended, so the test
 * follows whatever the backend ranks first for this user.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onFirst
import org.junit.Before
import org.junit.Test

/** Job 4: categories, recommendations and the card actions. */
class HomeTest : AppTest() {
    private lateinit var user: StandIn.User

    @Before
    fun signedIn() {
        user = startSignedIn()
    }

    @Test
    fun showsActiveCategoriesAndRecommendedProductsWithCardActions() {
        val fruits = compose.onNodeWithText("Fruits & Vegetables").fetchSemanticsNode().boundsInRoot
        val dairy = compose.onNodeWithText("Dairy & Eggs").fetchSemanticsNode().boundsInRoot
        // Either layout passes: the earlier category may sit above the later one, or on the same
        // row to its left.
        check(fruits.top < dairy.top || fruits.left < dairy.left) { "categories out of display order" }
        // fetchSemanticsNodes returns at once, so this checks the first load only, and no node may
        // show Festive Specials.
        check(compose.onAllNodesWithText("Festive Specials").fetchSemanticsNodes().isEmpty())

        compose.scrollTo("Recommended for you")
        val product = StandIn.firstRecommended(user)
        compose.scrollTo(product)
        compose.onCard(product, "Add to cart").performClick()
        compose.waitForText("1 in cart")
        compose.onCard(product, "Increase").performClick()
        compose.waitForText("2 in cart")
        compose.onCard(product, "Decrease").performClick()
        compose.waitForText("1 in cart")
        compose.onCard(product, "Decrease").performClick()
        // Stepping down from 1 removes the product from the cart, and the card falls back to its
        // Add to cart button.
        compose.waitForNoText("1 in cart")
        compose.onCard(product, "Add to cart").assertExists()

        compose.onCard(product, "Wishlist").performClick()
        // Polls the backend until exactly one wishlist row exists for the user.
        compose.waitFor("the wishlisted product") { StandIn.rows("/rest/v1/wishlist_items?user_id=eq.${user.id}").size == 1 }
    }

    @Test
    fun refreshesAndOpensCategory() {
        // The name carries System.nanoTime so repeated runs don't clash, and the test later finds
        // it by prefix only. The new category appears only if the list reloads.
        StandIn.call("POST", "/rest/v1/categories", """[{"name":"Home Refresh ${System.nanoTime()}","display_order":99}]""")
        // Swipes down slowly, starting just below the top of the first scrollable node, so the
        // gesture starts a refresh rather than a fling.
        compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput {
            swipeDown(startY = top + 10f, endY = bottom, durationMillis = 1_000)
        }
        compose.scrollTo("Home Refresh", substring = true)

        compose.scrollTo("Bakery")
        compose.click("Bakery")
        compose.waitForText("Low to High")
        compose.waitForText("Brown Bread")
    }
}
