package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * Ticket information with its details and add-ons as one list.
 */
class TicketInformation : TicketInformationBase(), Serializable {
    @JvmField var ticketDetails: TicketDetails? = null
}
