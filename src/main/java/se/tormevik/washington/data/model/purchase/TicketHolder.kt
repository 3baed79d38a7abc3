package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * Whom a purchased ticket or bundle belongs to: the app and, when signed in, the account's traveller.
 */
data class TicketHolder(
    val appUserId: String? = null,
    val travellerId: String? = null,
) : Serializable {
    /** The account a ticket is connected to; empty or null when it is connected to none. */
    fun getTicketIdentifier(): String? = travellerId
}
