/*
 * Tests a category's product grid: sort order, the in-stock filter and loading of the second page.
 * The setup opens the fruit category, checks that the default order puts Mushrooms first, and
 * scrolls to Bananas so the second page loads. firstIs and firstProduct find the top product by
 * polling the screen, so each step waits for a reload without knowing when it will happen.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Before
import org.junit.Test

/** Job 5: a category's products, sorted, filtered and paged. */
class CategoryListTest : AppTest() {
    @Before
    fun openFruits() {
        startSignedIn()
        compose.click("Fruits & Vegetables")
        firstIs("Mushrooms")
        compose.scrollTo("Bananas")
    }

    // Each step scrolls to a product of the second page, so no page is still loading when the next
    // step starts. The grid keeps its first product in view across a sort (cards are keyed): firstIs
    // goes back to the top.
    @Test
    fun sortsFiltersAndPages() {
        compose.click("Low to High")
        firstIs("Coriander")
        compose.scrollTo("Mangoes")
        // With In Stock on, Coriander stays first, which shows the cheapest product is in stock.
        // Mint disappears, which shows it is filtered out.
        compose.click("In Stock")
        firstIs("Coriander")
        compose.waitForNoText("Mint")
        compose.scrollTo("Apples")

        compose.click("High to Low")
        firstIs("Apples") // Mangoes, dearer, is out of stock
        compose.scrollTo("Coriander")

        // Relevant is newest first: the oldest product comes on the second page of 20.
        compose.click("Relevant")
        firstIs("Mushrooms")
        compose.scrollTo("Bananas")
        // A card that arrived with the second page must take the add action just like one from the
        // first page.
        compose.onCard("Bananas", "Add to cart").performClick()
        compose.waitForText("1 in cart")
    }

    /** Waits until the reloaded grid, scrolled to its top, starts with [name]. */
    private fun firstIs(name: String) = compose.waitFor("$name first") {
        // The first node with a scroll action is taken to be the grid. Any failure while the grid
        // reloads, including firstProduct finding no listed name, counts as false, so the wait
        // keeps polling.
        runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToIndex(0); firstProduct() == name }.getOrDefault(false)
    }

    /** The first product name in the grid, by its place on screen. */
    private fun firstProduct(): String =
        PRODUCT_NAMES.filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            .minBy { compose.onAllNodesWithText(it).onFirst().fetchSemanticsNode().boundsInRoot.let { b -> b.top * 10_000 + b.left } }

    private companion object {
        /**
         * firstProduct only ever returns names from this list. It ranks each visible name by its
         * top edge times 10,000 plus its left edge, so rows rank before columns. For example, a
         * card at top 100, left 300 scores 1,000,300 and comes before one at top 101, left 0,
         * which scores 1,010,000.
         */
        val PRODUCT_NAMES = listOf(
            "Bananas", "Apples", "Tomatoes", "Onions", "Potatoes", "Carrots", "Spinach", "Cucumbers", "Capsicum",
            "Cauliflower", "Cabbage", "Lemons", "Ginger", "Garlic", "Green Chillies", "Coriander", "Mint",
            "Oranges", "Grapes", "Papaya", "Pomegranate", "Mangoes", "Sweet Corn", "Mushrooms",
        )
    }
}
