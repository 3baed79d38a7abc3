/*
 * Bundles what is shown for one ticket proposal: a zone, the proposals, the offers and zone names
 * keyed by CaseInsensitiveId. The constructor keeps each reference as given and the getters return
 * those same objects, so a change made through a returned map or model is seen by every holder.
 * getTicketTypes reads through the offers.
 */
package se.tormevik.washington.data.model.purchase;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.tormevik.washington.CaseInsensitiveId;
import se.tormevik.washington.view.model.TicketOffers;
import se.tormevik.washington.view.model.TicketProposals;
import se.tormevik.washington.view.model.TicketTypeViewModel;
import se.tormevik.washington.view.model.TicketZoneViewModel;

public class TicketProposal2 implements Serializable {
    private final TicketOffers mOffers;
    private final TicketZoneViewModel mTicketZone;
    private final HashMap<CaseInsensitiveId, Map<String, String>> mZoneNames;
    private TicketProposals mTicketProposalViewModel;


    public TicketProposal2(
            TicketZoneViewModel ticketZone,
            TicketProposals ticketProposalViewModel,
            TicketOffers viewModel,
            HashMap<CaseInsensitiveId, Map<String, String>> zoneNames) {
        mTicketZone = ticketZone;
        mTicketProposalViewModel = ticketProposalViewModel;
        mOffers = viewModel;
        mZoneNames = zoneNames;
    }

    public TicketOffers getOffers() {
        return mOffers;
    }

    public TicketProposals getTicketProposals() {
        return mTicketProposalViewModel;
    }

    /**
     * Falls back to an immutable empty list when no offers were supplied, so callers can iterate
     * without a null check.
     */
    public List<TicketTypeViewModel> getTicketTypes() {
        if (mOffers != null) {
            return mOffers.getTicketTypes();
        }

        return Collections.emptyList();
    }

    public TicketZoneViewModel getTicketZone() {
        return mTicketZone;
    }

    public HashMap<CaseInsensitiveId, Map<String, String>> getZoneNames() {
        return mZoneNames;
    }

    @Override
    public String toString() {
        // Uses the identity hash instead of field contents, so proposals with equal data still
        // print differently and no nested model is turned into a string.
        return TicketProposal2.class.getSimpleName() + "@" + System.identityHashCode(this);
    }
}
