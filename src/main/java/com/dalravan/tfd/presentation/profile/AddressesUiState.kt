/*
 * Addresses screen state, which starts loading with an empty list, the form hidden and a fresh
 * AddressFormState.
 */
package com.dalravan.tfd.presentation.profile

import com.dalravan.tfd.data.model.Address

data class AddressesUiState(
    val loading: Boolean = true,
    val addresses: List<Address> = emptyList(),
    val showForm: Boolean = false,
    val form: AddressFormState = AddressFormState(),
    val saving: Boolean = false,
    val error: String? = null,
)
