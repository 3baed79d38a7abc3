package se.tormevik.washington.data.dataprovider.repositories

import se.tormevik.washington.data.dataprovider.ticket.TicketOffersFacadeModel
import se.tormevik.washington.data.model.purchase.TicketOfferMapper
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel

/** Reference to the mapper's convert, adapted to a suspend function. */
internal fun convertOffersRef(mapper: TicketOfferMapper): suspend (TicketOffersDataModel) -> TicketOffersFacadeModel =
    mapper::convert
