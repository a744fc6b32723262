/*
 * Holds the address screen's state in one StateFlow and drives it through ProfileRepository calls.
 * Loading starts at construction. A successful save, default change or delete each re-runs load,
 * so the list mirrors the repository. Load and save failures surface as an error message, while
 * setDefault and delete failures are dropped.
 */
package com.dalravan.tfd.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressesViewModel @Inject constructor(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    private val _state = MutableStateFlow(AddressesUiState())
    val state: StateFlow<AddressesUiState> = _state.asStateFlow()

    /**
     * Starts a fetch at once, so the first emitted state is soon replaced by the loaded list or an
     * error.
     */
    init { load() }

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error so a retry doesn't keep showing the old message while
            // loading.
            _state.update { it.copy(loading = true, error = null) }
            runCatching { profileRepository.getAddresses() }
                .onSuccess { list -> _state.update { it.copy(loading = false, addresses = list) } }
                .onFailure { e -> _state.update { it.copy(loading = false, error = friendlyError(e.message)) } }
        }
    }

    fun toggleForm() {
        // The form and error reset whether the form opens or closes, so reopening starts blank.
        _state.update { it.copy(showForm = !it.showForm, form = AddressFormState(), error = null) }
    }

    fun updateForm(transform: (AddressFormState) -> AddressFormState) {
        _state.update { it.copy(form = transform(it.form)) }
    }

    fun saveAddress() {
        // The form is captured before the coroutine starts, so edits made while saving aren't
        // sent.
        val form = _state.value.form
        if (!form.isValid) {
            _state.update { it.copy(error = "Fill address line 1, city, state and a 6-digit pincode") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(saving = true, error = null) }
            // The first address becomes default, because makeDefault is true only when the last
            // loaded list is empty.
            runCatching {
                profileRepository.addAddress(
                    Address(
                        label = form.label.ifBlank { "Home" },
                        addressLine1 = form.line1.trim(),
                        addressLine2 = form.line2.trim().ifBlank { null },
                        landmark = form.landmark.trim().ifBlank { null },
                        city = form.city.trim(),
                        state = form.stateName.trim(),
                        pincode = form.pincode.trim()
                    ),
                    makeDefault = _state.value.addresses.isEmpty()
                )
            }.onSuccess {
                // On success the form closes and clears, then load refetches the list instead of
                // appending locally.
                _state.update { it.copy(saving = false, showForm = false, form = AddressFormState()) }
                load()
            }.onFailure { e ->
                _state.update { it.copy(saving = false, error = friendlyError(e.message)) }
            }
        }
    }

    fun setDefault(id: String): Job = viewModelScope.launch {
        // Errors are swallowed here: state is left as is and no reload happens, while the returned
        // Job lets callers wait.
        runCatching { profileRepository.setDefaultAddress(id) }.onSuccess { load() }
    }

    fun delete(id: String): Job = viewModelScope.launch {
        runCatching { profileRepository.deleteAddress(id) }.onSuccess { load() }
    }
}
