/*
 * Carries addon containers, the optional ticket type, a count per traveler type and the offers'
 * issue time as one value.
 */
package se.tormevik.washington.data.dataprovider.ticket

import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketAddons
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import se.tormevik.washington.view.model.TicketTypeViewModel

/**
 * Addon view models are keyed by string, and the issue time stays a string.
 */
data class TicketAddonsData(val addonContainerViewModels: List<TicketAddons>,
                            val ticketType: TicketTypeViewModel?,
                            val travelers: Map<TicketOfferTravelerTypeViewModel, Int>,
                            val addonViewModels: Map<String, TicketAddonViewModel>,
                            val offersIssuedTime: String)
