/*
 * Adapts the Supabase Auth client to the app's AuthRepository by mapping its session status to a
 * three-value AuthState flow. Phone sign-in is a two-step call order: sendOtp first, then
 * verifyOtp with the same E.164 number and the code received.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.domain.repository.AuthRepository
import com.dalravan.tfd.domain.repository.AuthState
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.auth.status.SessionStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val auth: Auth,
    scope: CoroutineScope,
) : AuthRepository {

    /**
     * Shared eagerly, so the state is tracked from construction. Any status other than
     * authenticated or not-authenticated, such as initializing, reads as LOADING, which is also
     * the starting value.
     */
    override val authState: StateFlow<AuthState> = auth.sessionStatus
        .map { status ->
            when (status) {
                is SessionStatus.Authenticated    -> AuthState.AUTHENTICATED
                is SessionStatus.NotAuthenticated -> AuthState.UNAUTHENTICATED
                else                             -> AuthState.LOADING
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, AuthState.LOADING)

    /**
     * Null whenever the client holds no current user.
     */
    override fun currentUserId(): String? = auth.currentUserOrNull()?.id

    override suspend fun sendOtp(phoneE164: String) {
        auth.signInWith(OTP) { phone = phoneE164 }
    }

    override suspend fun verifyOtp(phoneE164: String, token: String) {
        // Checks the token as an SMS phone OTP for the number passed to sendOtp.
        auth.verifyPhoneOtp(type = OtpType.Phone.SMS, phone = phoneE164, token = token)
    }

    override suspend fun signOut() {
        auth.signOut()
    }
}
