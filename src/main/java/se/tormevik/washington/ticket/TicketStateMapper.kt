/*
 * Finds a ticket's loan state by searching the borrowed metadata first and the lent metadata
 * second. The first match becomes a BORROWED or LENT model, and null is returned when neither set
 * holds the id.
 */
package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.sync.TicketKind
import se.tormevik.washington.view.model.TicketMetadataViewModel

/** Derives a [TicketMetadataViewModel] for a single ticket from the loan/lend metadata sets. */
fun TicketMetadataPair.buildTicketViewState(
    ticketId: String,
    isResource: Boolean,
): TicketMetadataViewModel? {
    // A match also needs the resource type name, so a bundle and a ticket with the same id are
    // kept apart.
    val resourceType = if (isResource) TicketKind.Bundle else TicketKind.Ticket

    borrowedTicketMetadata
        .find { it.ticketId == ticketId && it.resourceType == resourceType.name }
        ?.let {
            // Borrowed entries pass no loaner name, and their transfer state is RETURNING only
            // while a return is pending, otherwise null.
            return TicketMetadataViewModel(
                TicketMetadataViewModel.TicketType.BORROWED,
                it.created,
                it.dueDate,
                it.ghostRemovalDate,
                it.returned,
                it.lastUpdated,
                null,
                transferState = (TicketMetadataViewModel.TransferState.RETURNING).takeIf { _ -> it.isPendingReturned() },
            )
        }

    lentTicketMetadata
        .find { it.ticketId == ticketId && it.resourceType == resourceType.name }
        ?.let {
            return TicketMetadataViewModel(
                TicketMetadataViewModel.TicketType.LENT,
                it.created,
                it.dueDate,
                it.ghostRemovalDate,
                it.returned,
                it.lastUpdated,
                it.loanerName,
                transferState = when {
                    // Order matters: a pending lend reports TRANSFERRING even when transferred is
                    // set, and only a settled transfer reports RECEIVED, otherwise SENT.
                    it.isPendingLent() -> TicketMetadataViewModel.TransferState.TRANSFERRING
                    it.transferred -> TicketMetadataViewModel.TransferState.RECEIVED
                    else -> TicketMetadataViewModel.TransferState.SENT
                }
            )
        }

    return null
}
