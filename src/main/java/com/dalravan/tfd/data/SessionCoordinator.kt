package com.dalravan.tfd.data

import com.dalravan.tfd.data.local.CartDao
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.status.SessionStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the Room cart in sync with the Supabase auth session, independent
 * of which screen is visible:
 *
 *  - sign-out  → clear the cart
 *  - sign-in AS A DIFFERENT USER → clear the cart
 *  - sign-in as the SAME user → keep the cart
 *  - sign-in with no previously known user → keep the cart (nothing to clear)
 *
 * [start] is idempotent.
 */
@Singleton
class SessionCoordinator @Inject constructor(
    private val auth: Auth,
    private val cartDao: CartDao,
    private val scope: CoroutineScope,
) {
    private var started = false

    fun start() {
        if (started) return
        started = true
        scope.launch {
            // Seeded with the current user, so the first Authenticated emission for that same user
            // counts as no change and keeps the cart.
            var lastUserId: String? = auth.currentUserOrNull()?.id
            auth.sessionStatus.collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        val newId = auth.currentUserOrNull()?.id
                        // A null id, or the same id emitted again, changes nothing.
                        if (newId != null && newId != lastUserId) {
                            if (lastUserId != null) {
                                // Different user signed in — clear the cart.
                                runCatching { cartDao.clear() }
                            }
                            // Else: no previously known user, nothing to clear.
                            lastUserId = newId
                        }
                    }
                    is SessionStatus.NotAuthenticated -> {
                        // Clears on every sign-out. runCatching keeps a failed clear from ending
                        // the collection.
                        runCatching { cartDao.clear() }
                        // Reset so the next sign-in counts as having no previous user and keeps
                        // whatever is in the cart.
                        lastUserId = null
                    }
                    else -> Unit  // other statuses — don't act
                }
            }
        }
    }
}
