/*
 * Holds a single mobileNumber string and does no checking of its own.
 */
package se.tormevik.washington.data.model

data class ValidateMobileNumberRequest(
    val mobileNumber: String
)
