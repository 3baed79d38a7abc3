package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import se.tormevik.washington.data.model.TransportLeg
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig
import se.tormevik.washington.ticket.ticketconfigurator.TravelRouteMapper

/**
 * Performs the second step for deep-link ticket loading by converting a loaded
 * [TransportLeg] into a [TicketConfig] using the supplied [uri].
 */
class OfferConvertLambda(private val uri: Uri) {
    /**
     * Maps the returned transport leg into the ticket configuration model used
     * by the rest of the app.
     */
    operator fun invoke(transportLeg: TransportLeg) : TicketConfig {
        // The offer id comes straight from the link and is null when the "offerId" parameter is
        // absent, which the mapper has to accept.
        return TravelRouteMapper.create(transportLeg, uri.getQueryParameter("offerId"))
    }


}
