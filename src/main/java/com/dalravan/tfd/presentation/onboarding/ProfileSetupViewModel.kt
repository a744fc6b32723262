/*
 * First-run onboarding: the screen edits one immutable state object through update, and save sends
 * the name and then the address through ProfileRepository. Field checks reuse the address form's
 * rules. The saving, error and done flags report progress back to the screen.
 */
package com.dalravan.tfd.presentation.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.domain.repository.ProfileRepository
import com.dalravan.tfd.presentation.profile.AddressFormState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Form fields are held as typed, untrimmed, and save trims them; the label starts as Home.
 */
data class ProfileSetupUiState(
    val fullName: String = "",
    val label: String = "Home",
    val line1: String = "",
    val line2: String = "",
    val landmark: String = "",
    val city: String = "",
    val stateName: String = "",
    val pincode: String = "",
    val saving: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
) {
    /** A name, and an address that the address form would take. */
    val isValid: Boolean
        get() = fullName.isNotBlank() &&
            AddressFormState(label, line1, line2, landmark, city, stateName, pincode).isValid
}

/**
 * First-run setup: saves the profile's name and the first address, as the default one.
 */
@HiltViewModel
class ProfileSetupViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileSetupUiState())
    val state: StateFlow<ProfileSetupUiState> = _state.asStateFlow()

    /**
     * Callers pass a copy function; MutableStateFlow.update applies it atomically and retries if
     * another update raced in.
     */
    fun update(transform: (ProfileSetupUiState) -> ProfileSetupUiState) {
        _state.update(transform)
    }

    fun save() {
        // The snapshot is taken before launching, so edits made while saving are not sent.
        val s = _state.value
        viewModelScope.launch {
            // Clears the last error for the new attempt.
            _state.update { it.copy(saving = true, error = null) }
            // Both calls share one runCatching. If the profile call fails, the address is not
            // sent. If the address call fails, the profile call has already run and is not undone.
            runCatching {
                // A null phone keeps the one the profile got at sign-up.
                profileRepository.upsertProfile(s.fullName.trim(), null)
                // Blank optional fields are sent as null: a line2 of only spaces becomes null, and
                // a blank label becomes Home.
                profileRepository.addAddress(
                    Address(
                        label = s.label.ifBlank { "Home" },
                        addressLine1 = s.line1.trim(),
                        addressLine2 = s.line2.trim().ifBlank { null },
                        landmark = s.landmark.trim().ifBlank { null },
                        city = s.city.trim(),
                        state = s.stateName.trim(),
                        pincode = s.pincode.trim(),
                    ),
                    makeDefault = true,
                )
            }.onSuccess {
                // done turns true only after both calls return.
                _state.update { it.copy(saving = false, done = true) }
            }.onFailure { e ->
                _state.update { it.copy(saving = false, error = friendlyError(e.message)) }
            }
        }
    }
}
