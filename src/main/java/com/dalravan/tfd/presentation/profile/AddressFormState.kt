/*
 * Holds the address form's input; the label defaults to Home.
 */
package com.dalravan.tfd.presentation.profile

data class AddressFormState(
    val label: String = "Home",
    val line1: String = "",
    val line2: String = "",
    val landmark: String = "",
    val city: String = "",
    val stateName: String = "",
    val pincode: String = "",
) {
    /**
     * For pincode only the length is checked, so any six characters pass. A blank line2 or
     * landmark is allowed.
     */
    val isValid: Boolean
        get() = line1.isNotBlank() && city.isNotBlank() &&
            stateName.isNotBlank() && pincode.length == 6
}
