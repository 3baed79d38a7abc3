/*
 * Declares two callbacks, one for a newly active ticket and one for an updated ticket, each
 * receiving a non-null model.
 */
package se.tormevik.washington.ticket;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.view.model.TicketViewModel;

public interface TicketCallbacks
{
    void onTicketSelected(@NotNull final TicketViewModel newActiveTicketModel);

    void onTicketChanged(@NotNull final TicketViewModel updatedTicketModel);
}
