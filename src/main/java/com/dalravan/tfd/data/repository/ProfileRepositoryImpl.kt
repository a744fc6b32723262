/*
 * Reads and writes the signed-in user's profile and saved addresses in the Supabase Postgrest
 * tables "profiles" and "addresses". Every query is scoped to the current user's id through uid():
 * profiles by "id", and addresses by "user_id". The setup check combines both reads.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.model.Address
import com.dalravan.tfd.data.model.AddressInsert
import com.dalravan.tfd.data.model.Profile
import com.dalravan.tfd.domain.repository.ProfileRepository
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val auth: Auth
) : ProfileRepository {

    /**
     * error() throws IllegalStateException, so every method fails before sending a request when no
     * user is signed in.
     */
    private fun uid(): String =
        auth.currentUserOrNull()?.id ?: error("unauthorized")

    /**
     * Takes the first decoded row, or returns null when no profile row matches the user's id.
     */
    override suspend fun getProfile(): Profile? =
        postgrest.from("profiles")
            .select { filter { eq("id", uid()) } }
            .decodeList<Profile>()
            .firstOrNull()

    /**
     * This is an update, not an insert, so it writes only to a profile row that already exists
     * with the user's id.
     */
    override suspend fun upsertProfile(fullName: String, phone: String?) {
        postgrest.from("profiles")
            .update(
                {
                    set("full_name", fullName)
                    // A null phone leaves the stored phone unchanged rather than clearing it.
                    if (phone != null) set("phone", phone)
                }
            ) { filter { eq("id", uid()) } }
    }

    override suspend fun getAddresses(): List<Address> =
        postgrest.from("addresses")
            .select {
                filter { eq("user_id", uid()) }
                // The default address comes first, and the newest addresses come first within each
                // group.
                order("is_default", Order.DESCENDING)
                order("created_at", Order.DESCENDING)
            }
            .decodeList<Address>()

    /**
     * Sends a one-row insert whose owner comes from uid(), not from the passed Address, and stores
     * makeDefault as is_default.
     */
    override suspend fun addAddress(address: Address, makeDefault: Boolean) {
        postgrest.from("addresses")
            .insert(
                listOf(
                    AddressInsert(
                        userId = uid(),
                        label = address.label,
                        addressLine1 = address.addressLine1,
                        addressLine2 = address.addressLine2,
                        landmark = address.landmark,
                        city = address.city,
                        state = address.state,
                        pincode = address.pincode,
                        isDefault = makeDefault
                    )
                )
            )
    }

    override suspend fun setDefaultAddress(addressId: String) {
        postgrest.from("addresses")
            .update({ set("is_default", true) }) {
                filter {
                    eq("id", addressId)
                    // Because the user_id filter is applied too, an address id that belongs to
                    // another user matches no row.
                    eq("user_id", uid())
                }
            }
    }

    override suspend fun deleteAddress(addressId: String) {
        postgrest.from("addresses")
            .delete { filter { eq("id", addressId); eq("user_id", uid()) } }
    }

    // Setup is done if the profile has a name and at least one address exists;
    // addresses are only fetched once the name check passes.
    override suspend fun hasCompletedSetup(): Boolean {
        val profile = getProfile()
        // A null profile makes fullName null, so nameOk is false and no address request is made.
        val nameOk = !profile?.fullName.isNullOrBlank()
        if (!nameOk) return false
        return getAddresses().isNotEmpty()
    }
}
