package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * A ticket as the server sends it and the ticket storage keeps it (Gson).
 */
class TicketDataModel : TicketDataModelBase(), Serializable {
    @JvmField var mtb: TicketInformation? = null
}
