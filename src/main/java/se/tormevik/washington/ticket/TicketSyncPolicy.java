/*
 * Maps a ticket type id to a validity pattern through a stateless singleton.
 */
package se.tormevik.washington.ticket;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.view.model.TicketViewModel;

@StabilityInferred(parameters = 1)
public final class TicketSyncPolicy {
    @NotNull
    public static final TicketSyncPolicy INSTANCE = new TicketSyncPolicy();

    private TicketSyncPolicy() {
    }

    @NotNull
    public final TicketViewModel.ValidityPattern getSyncPolicy(@Nullable String ticketTypeId) {
        return TicketViewModel.ValidityPattern.ALWAYS;
    }
}
