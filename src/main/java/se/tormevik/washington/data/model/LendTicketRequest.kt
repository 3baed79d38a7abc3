/*
 * Immutable lend-ticket request data: name, mobile phone number and integer duration.
 */
package se.tormevik.washington.data.model

data class LendTicketRequest(
    val name: String,
    val mobilePhoneNumber: String,
    val duration: Int

)
