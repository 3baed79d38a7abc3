/*
 * Immutable holder pairing a requested ticket id with an optional view model.
 */
package se.tormevik.washington.activity.base

import se.tormevik.washington.view.model.TicketViewModel

internal data class TicketLoadData(val mtbUpdate: Boolean, val ticketViewModel: TicketViewModel?, val requestedId: String)
