/*
 * Groups ticket zone proposals by offer id in a LinkedHashMap, so every scan visits offers in the
 * order they were first added. Callers fill it with addProposals, then check hasProposals, search
 * with findProposal by price model, price and optional offer, or take a default with
 * getFirstAvailableProposal.
 */
package se.tormevik.washington.view.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.data.dataprovider.ticket.Ticket;

public class TicketProposals implements Serializable {
    private LinkedHashMap<String, List<TicketZoneViewModel>> mTicketProposals;

    public TicketProposals() {
        mTicketProposals = new LinkedHashMap<>();
    }

    public void addProposals(@NonNull final String offerId, @NonNull final List<TicketZoneViewModel> proposals) {
        // A second call with the same offer id replaces that offer's list but keeps the offer's
        // original place in iteration order.
        mTicketProposals.put(offerId, proposals);
    }

    public boolean hasProposals(@NonNull final String offerId) {
        // True as soon as the key exists, even when its list is empty. An empty offer id always
        // gives false.
        return !AppUtils.isEmptyMap(mTicketProposals) && !TextUtils.isEmpty(offerId) && mTicketProposals.containsKey(offerId);
    }

    public LinkedHashMap<String, List<TicketZoneViewModel>> getProposals() {
        return mTicketProposals;
    }

    @Nullable
    public TicketZoneViewModel findProposal(@NonNull final String priceModelId, @NonNull final String priceId, @Nullable final String offerId) {
        for (Map.Entry<String, List<TicketZoneViewModel>> entry : mTicketProposals.entrySet()) {
            for (TicketZoneViewModel proposal: AppUtils.orEmptyList(entry.getValue())) {
                // Price model and price ids match as strings, ignoring case. A null offerId
                // matches any offer; otherwise the offer id must match, ignoring case. The first
                // hit in map order wins.
                if (proposal.getPriceModelId().toString().equalsIgnoreCase(priceModelId) &&
                        proposal.getPriceId().toString().equalsIgnoreCase(priceId) &&
                        (proposal.getOfferId().equalsIgnoreCase(offerId) || offerId == null)) {
                    return proposal;
                }
            }
        }
        
        return null;
    }
    
    @Nullable
    public TicketZoneViewModel getFirstAvailableProposal(@Nullable final String offerId, @Nullable final Ticket allOffers) {
        if (mTicketProposals.isEmpty())
            return null;

        // Try and find the offer ID
        final List<TicketZoneViewModel> matchedProposals = mTicketProposals.get(offerId);
        if (AppUtils.orEmptyList(matchedProposals).size() > 0)
            return matchedProposals.get(0);

        // Otherwise take the first proposal whose offer is in allOffers
        for (Map.Entry<String, List<TicketZoneViewModel>> entry : mTicketProposals.entrySet()) {
            for (TicketZoneViewModel proposal: AppUtils.orEmptyList(entry.getValue())) {
                // With no allOffers, the first proposal of the first non-empty list is returned.
                if (allOffers == null || allOffers.containsOfferId(proposal.getOfferId()))
                    return proposal;
            }
        }

        return null;
    }
}
