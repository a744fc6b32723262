/*
 * Profile and address-book contract; hasCompletedSetup is what RootViewModel checks to choose
 * between onboarding and the ready state.
 */
package com.dalravan.tfd.domain.repository

import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.data.model.Profile

interface ProfileRepository {
    suspend fun getProfile(): Profile?
    suspend fun upsertProfile(fullName: String, phone: String?)
    suspend fun hasCompletedSetup(): Boolean
    suspend fun getAddresses(): List<Address>
    suspend fun addAddress(address: Address, makeDefault: Boolean)
    suspend fun deleteAddress(addressId: String)
    suspend fun setDefaultAddress(addressId: String)
}
