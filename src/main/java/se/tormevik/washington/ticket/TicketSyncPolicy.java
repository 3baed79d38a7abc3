package se.tormevik.washington.ticket;

import androidx.compose.runtime.internal.StabilityInferred;

import e0.l;
import e0.m;

import se.tormevik.washington.view.model.TicketViewModel;

@StabilityInferred(parameters = 1)
public final class TicketSyncPolicy {
    @l
    public static final TicketSyncPolicy INSTANCE = new TicketSyncPolicy();

    private TicketSyncPolicy() {
    }

    @l
    public final TicketViewModel.ValidityPattern getSyncPolicy(@m String ticketTypeId) {
        return TicketViewModel.ValidityPattern.ALWAYS;
    }
}
