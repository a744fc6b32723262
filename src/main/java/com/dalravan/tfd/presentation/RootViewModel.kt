/*
 * Maps the auth session to one AuthGate value exposed as gate. Init starts the session
 * coordinator, then collects authState for the ViewModel's lifetime. LOADING and UNAUTHENTICATED
 * pass straight through, while AUTHENTICATED shows LOADING until the profile setup check returns
 * and then picks READY or NEEDS_ONBOARDING. markOnboarded sets READY without another check, and a
 * later auth emission can overwrite it.
 */
package com.dalravan.tfd.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.data.SessionCoordinator
import com.dalravan.tfd.domain.repository.AuthRepository
import com.dalravan.tfd.domain.repository.AuthState
import com.dalravan.tfd.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RootViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    sessionCoordinator: SessionCoordinator,
) : ViewModel() {

    private val _gate = MutableStateFlow(AuthGate.LOADING)
    val gate: StateFlow<AuthGate> = _gate.asStateFlow()

    init {
        sessionCoordinator.start()
        viewModelScope.launch {
            // Emissions are handled one at a time; while the setup check suspends, StateFlow keeps
            // only the newest state for afterwards.
            authRepository.authState.collect { state ->
                when (state) {
                    AuthState.LOADING -> _gate.value = AuthGate.LOADING
                    AuthState.UNAUTHENTICATED -> _gate.value = AuthGate.UNAUTHENTICATED
                    AuthState.AUTHENTICATED -> {
                        // Resets to LOADING so the previous gate is not shown while the setup
                        // check runs.
                        _gate.value = AuthGate.LOADING
                        // a failed lookup counts as setup not completed
                        val complete = runCatching { profileRepository.hasCompletedSetup() }
                            .getOrDefault(false)
                        _gate.value =
                            if (complete) AuthGate.READY else AuthGate.NEEDS_ONBOARDING
                    }
                }
            }
        }
    }

    /** Flips the gate to [AuthGate.READY] once onboarding is done. */
    fun markOnboarded() { _gate.value = AuthGate.READY }
}
