/*
 * Pairs a TicketOffers object with a map from CaseInsensitiveId to a map of zone name strings.
 * Instances can only be created inside this package.
 */
package se.tormevik.washington.data.dataprovider.ticket;

import java.util.HashMap;
import java.util.Map;

import se.tormevik.washington.CaseInsensitiveId;
import se.tormevik.washington.view.model.TicketOffers;

public class TicketOffersWithZones {
    private final TicketOffers ticketOffers;
    private final HashMap<CaseInsensitiveId, Map<String, String>> zoneNames;

    TicketOffersWithZones(TicketOffers ticketOffers, HashMap<CaseInsensitiveId, Map<String, String>> zoneNames) {
        this.ticketOffers = ticketOffers;
        this.zoneNames = zoneNames;
    }

    public TicketOffers getTicketOffers() {
        return ticketOffers;
    }

    /**
     * Returns the held map itself, so a caller's changes to it are visible through this object.
     */
    public HashMap<CaseInsensitiveId, Map<String, String>> getZoneNames() {
        return zoneNames;
    }
}
