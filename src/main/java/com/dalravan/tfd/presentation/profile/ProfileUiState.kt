/*
 * Profile screen state, defaulting to loading with no profile yet.
 */
package com.dalravan.tfd.presentation.profile

import com.dalravan.tfd.data.model.Profile

data class ProfileUiState(
    val loading: Boolean = true,
    val profile: Profile? = null
)
