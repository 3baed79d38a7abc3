/*
 * Serializable record of one ticket's status, issue time, payload and optional mtb.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Ticket(
    val activeStatus: Boolean,
    val issuedAt: String,
    val mtb: String?,
    val ticketId: String,
    val ticketPayload: String
): Serializable {

}
