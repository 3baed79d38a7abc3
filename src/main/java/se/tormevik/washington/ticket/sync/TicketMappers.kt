/*
 * Turns sync-layer data into view and storage shapes. A network error becomes an ErrorViewModel
 * built from its error data, and server ticket summaries become ResourceRef entries tagged
 * "Ticket".
 */
package se.tormevik.washington.ticket.sync

import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.ResourceRef
import se.tormevik.washington.ticket.data.TicketSyncResult
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.parseDisplayHint

internal fun mapAccount(result: NetworkError<ErrorData>): ErrorViewModel {
    val data = result.errorData
    return if (data != null) {
        ErrorViewModel(
            data.isRecoverableValue,
                data.displayHintValue.parseDisplayHint(),
            data.codeValue,
            data.errorMessages
        )
    } else {
        // With no error data there are no server details to show, so a generic network error built
        // from the localized context is used instead.
        ErrorViewModel.createNetworkError(AppContainer.localizedContext)
    }
}

internal fun mapTicketEntries(entries: List<TicketSyncResult.TicketSummary>): List<ResourceRef> =
    entries.map { ticket ->
        ResourceRef(ticket.lastUpdated, ticket.ticketId, "Ticket", false, false)
    }
