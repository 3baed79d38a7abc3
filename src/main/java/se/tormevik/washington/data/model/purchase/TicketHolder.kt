package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * Who a purchased ticket belongs to: the app installation and, when signed in, the traveller account.
 */
data class TicketHolder(
    val appUserId: String? = null,
    val travellerId: String? = null
) : Serializable
