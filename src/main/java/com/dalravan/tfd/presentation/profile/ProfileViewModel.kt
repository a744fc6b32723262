/*
 * Loads the user's profile once, when the view model is created, and exposes it to ProfileScreen
 * as a read-only StateFlow. The mutable flow stays private, and the init load is its only writer,
 * so loading turns false exactly once. Sign-out starts the repository call and leaves the state
 * untouched.
 */
package com.dalravan.tfd.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.domain.repository.AuthRepository
import com.dalravan.tfd.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed load leaves the profile empty; the links and sign out still work.
            val profile = runCatching { profileRepository.getProfile() }.getOrNull()
            // This update runs whether the load succeeded or not, so the spinner always goes away.
            _state.update { it.copy(loading = false, profile = profile) }
        }
    }

    /** The gate follows the auth state back to the login screen; SessionCoordinator clears the cart. */
    fun signOut() {
        // Any exception from signOut is caught and dropped, and no state is set here.
        viewModelScope.launch { runCatching { authRepository.signOut() } }
    }
}
