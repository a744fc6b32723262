package com.dalravan.tfd

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dalravan.tfd.data.SessionCoordinator
import com.dalravan.tfd.data.local.CartItemEntity
import com.dalravan.tfd.data.local.TfdDatabase
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.createSupabaseClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cart follows the session: kept for the same user, cleared on sign-out and on another user. */
@RunWith(RobolectricTestRunner::class)
class SessionCoordinatorTest {
    /**
     * Main-thread queries are allowed because the helpers call the DAO from the test thread under
     * runBlocking.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TfdDatabase::class.java)
        .allowMainThreadQueries().build()
    private val cart = database.cartDao()
    private val auth = createSupabaseClient(StandIn.url, StandIn.anonKey) {
        // Sessions are kept in memory only, so each test instance starts with a fresh client.
        install(Auth) { sessionManager = MemorySessionManager() }
    }.auth
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        // Started in init, before any sign-in, so the coordinator sees every session change the
        // test makes.
        SessionCoordinator(auth, cart, scope).start()
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    private fun signIn(phone: String) = runBlocking {
        auth.signInWith(OTP) { this.phone = "+91$phone" }
        auth.verifyPhoneOtp(OtpType.Phone.SMS, "+91$phone", StandIn.otp(phone))
    }

    private fun fillCart() = runBlocking {
        cart.upsert(CartItemEntity("p1", "Item", 40.0, null, null, null, 1, 5))
    }

    private fun cartSize() = runBlocking { cart.get("p1") }?.let { 1 } ?: 0

    private fun eventually(expected: Int) {
        // Checks up to 100 times, 50 ms apart (about 5 s), then makes one last check that fails
        // and reports the count.
        repeat(100) { if (cartSize() == expected) return; Thread.sleep(50) }
        check(cartSize() == expected) { "cart holds ${cartSize()}, expected $expected" }
    }

    @Test
    fun keepsForSameUserClearsForAnother() {
        val first = StandIn.newPhone()
        signIn(first)
        fillCart()
        signIn(first)
        // eventually(1) would pass at once, so this pause first gives a wrong clear time to
        // happen.
        Thread.sleep(500)
        eventually(1)
        signIn(StandIn.newPhone())
        eventually(0)
    }

    @Test
    fun clearsOnSignOut() {
        signIn(StandIn.newPhone())
        fillCart()
        runBlocking { auth.signOut() }
        eventually(0)
    }
}
