/*
 * Keeps an in-memory set of the signed-in user's wishlisted product ids in step with the
 * "wishlist_items" table and exposes it as a flow. A coroutine started at construction watches the
 * auth session: signing in reloads the set and signing out empties it. toggle writes a delete or
 * an insert, then reloads. getWishlistProducts reads the active products whose ids are in the set.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.data.model.WishlistInsert
import com.dalravan.tfd.domain.repository.WishlistRepository
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WishlistRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val auth: Auth,
    private val scope: CoroutineScope,
) : WishlistRepository {

    private val ids = MutableStateFlow<Set<String>>(emptySet())

    init {
        scope.launch {
            // runCatching swallows refresh failures so later status changes are still collected;
            // other statuses leave the set unchanged.
            auth.sessionStatus.collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> runCatching { refresh() }
                    is SessionStatus.NotAuthenticated -> ids.value = emptySet()
                    else -> Unit
                }
            }
        }
    }

    override fun observeProductIds(): Flow<Set<String>> = ids.asStateFlow()

    private fun uidOrNull(): String? = auth.currentUserOrNull()?.id

    private suspend fun refresh() {
        val uid = uidOrNull() ?: run {
            ids.value = emptySet()
            return
        }
        val rows = postgrest.from("wishlist_items")
            .select { filter { eq("user_id", uid) } }
            .decodeList<WishlistRow>()
        ids.value = rows.map { it.productId }.toSet()
    }

    override suspend fun toggle(productId: String) {
        // Without a signed-in user, toggle does nothing.
        val uid = uidOrNull() ?: return
        // The choice uses the cached set, not the table: if ids holds "p1", toggle("p1") deletes
        // that row, otherwise it inserts one.
        if (productId in ids.value) {
            postgrest.from("wishlist_items").delete {
                filter {
                    eq("user_id", uid)
                    eq("product_id", productId)
                }
            }
        } else {
            postgrest.from("wishlist_items").insert(WishlistInsert(uid, productId))
        }
        // The reload makes observers see the table's state after the write.
        refresh()
    }

    override suspend fun getWishlistProducts(): List<Product> {
        // An empty cache triggers one reload; if it is still empty, no product query is made.
        val current = ids.value.ifEmpty { refresh(); ids.value }
        if (current.isEmpty()) return emptyList()
        return postgrest.from("products")
            .select {
                filter {
                    isIn("id", current.toList())
                    eq("is_active", true)
                }
            }
            .decodeList<Product>()
    }
}
