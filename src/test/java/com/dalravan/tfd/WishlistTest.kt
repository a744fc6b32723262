/*
 * Holds two tests. One seeds two wishlist items over HTTP and exercises the wishlist screen
 * through the UI. The other builds four view models on fake repositories whose wishlist toggle
 * always throws; the fakes delegate to unused(), so any call beyond the few overridden members
 * fails with that member's name.
 */
package com.dalravan.tfd

import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.domain.repository.CartRepository
import com.dalravan.tfd.domain.repository.WishlistRepository
import com.dalravan.tfd.presentation.catalog.ProductListViewModel
import com.dalravan.tfd.presentation.home.HomeViewModel
import com.dalravan.tfd.presentation.product.ProductDetailViewModel
import com.dalravan.tfd.presentation.wishlist.WishlistViewModel
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 13: the wishlist, its cart actions, removing and opening a product. */
class WishlistTest : AppTest() {
    @Test
    fun listsRemovesAndOpens() {
        val phone = StandIn.newPhone()
        val user = StandIn.user(phone)
        // Seeded before launch, so the wishlist already holds both products on first load.
        for (name in listOf("Butter", "Pav")) {
            val product = StandIn.product(name)["id"]!!.jsonPrimitive.content
            StandIn.call("POST", "/rest/v1/wishlist_items", """[{"user_id":"${user.id}","product_id":"$product"}]""", user.token)
        }
        launchApp()
        // signIn is used rather than signInReady, since StandIn.user already set this user up.
        compose.signIn(phone)
        compose.tab("Profile")
        compose.click("Wishlist")
        compose.waitForText("Butter")
        compose.waitForText("Pav")

        compose.onCard("Butter", "Add to cart").performClick()
        compose.waitForText("1 in cart")
        // On the wishlist screen, the heart takes the product off the list.
        compose.onCard("Pav", "Wishlist").performClick()
        compose.waitForNoText("Pav")

        compose.click("Butter")
        compose.waitForText("Ratings & Reviews")
        compose.clickIcon("Back")
        // Back on the wishlist, removing the last product shows the empty state.
        compose.onCard("Butter", "Wishlist").performClick()
        compose.waitForText("Your wishlist is empty")
    }

    /** With the network down, a wishlist tap crashes no screen, and the wishlist keeps the product. */
    @Test
    fun failedWishlistCallCrashesNoScreen() {
        val butter = Product(id = "p1", name = "Butter", price = 56.0)
        val wishlist = object : WishlistRepository by unused() {
            override fun observeProductIds(): Flow<Set<String>> = flowOf(setOf(butter.id))
            override suspend fun getWishlistProducts() = listOf(butter)
            // Every toggle fails the way an unreachable host would.
            override suspend fun toggle(productId: String) = throw IOException("Unable to resolve host")
        }
        val cart = object : CartRepository by unused() {
            override fun observeCart(): Flow<List<CartItemEntity>> = flowOf(emptyList())
            override fun observeCount(): Flow<Int> = flowOf(0)
        }
        // A crash in a view model's coroutine fails this test.
        val model = WishlistViewModel(wishlist, cart)
        model.removeFromWishlist(butter.id)
        // The failed removal leaves Butter in the list.
        assertEquals(listOf(butter), model.state.value.products)
        // The repository here is unused(): if this view model calls it, the call throws
        // UnsupportedOperationException and fails the test.
        HomeViewModel(unused(), cart, wishlist).toggleWishlist(butter.id)
        // The handles carry the category and product keys these view models are built with.
        ProductListViewModel(SavedStateHandle(mapOf("categoryId" to "c1")), unused(), cart, wishlist)
            .toggleWishlist(butter.id)
        ProductDetailViewModel(SavedStateHandle(mapOf("productId" to butter.id)), unused(), cart, wishlist)
            .toggleWishlist()
    }
}
