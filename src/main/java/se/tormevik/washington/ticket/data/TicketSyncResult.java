/*
 * Sync response read by Gson: the server time, lent and borrowed loans, and three lists of ticket
 * summaries. The JSON keys cross the field names: consumedTickets fills usedTickets, activeTickets
 * fills unusedTickets and activatedTickets fills activeTickets. The loan lists are private and are
 * reached through getters, while the summary lists stay null when their key is absent.
 */
package se.tormevik.washington.ticket.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.data.model.CachedResultModel;

public class TicketSyncResult extends CachedResultModel {

    /**
     * Summaries are equal on ticketId alone, ignoring lastUpdated, so a set keeps one summary per
     * id. Two null ids count as equal.
     */
    public static class TicketSummary {

        public String ticketId;
        public String lastUpdated;

        @Override
        public boolean equals(Object other) {
            if (other instanceof TicketSummary) {
                String id = ((TicketSummary) other).ticketId;
                if ((id == null) && (ticketId == null)) {
                    return true;
                } else return (id != null) && id.equals(ticketId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null id hashes to 17 and any other id to its string hash, for example "A" gives
            // 65. This matches equals, which also looks only at ticketId.
            int hash = 17;
            if (ticketId != null)
                hash = ticketId.hashCode();
            return hash;
        }
    }

    /**
     * Server time kept as a raw string, and nothing here parses it.
     */
    @SerializedName("time")
    public String serverTime;

    /** Tickets we have loaned out */
    @SerializedName("lentTickets")
    private ArrayList<LoanedTicket> mLentTickets;

    /** Tickets we have borrowed */
    @SerializedName("borrowedTickets")
    private ArrayList<LoanedTicket> mBorrowedTickets;

    /**
     * Summary of used tickets.
     */
    @SerializedName("consumedTickets")
    public ArrayList<TicketSummary> usedTickets;

    /**
     * Summary of unused tickets.
     */
    @SerializedName("activeTickets")
    public ArrayList<TicketSummary> unusedTickets;

    /**
     * Summary of activated tickets.
     */
    @SerializedName("activatedTickets")
    public ArrayList<TicketSummary> activeTickets;

    /**
     * Both loan getters pass the raw field, which is null when its key was absent from the JSON,
     * through AppUtils.orNewArrayList.
     */
    public ArrayList<LoanedTicket> getBorrowedTickets() {
        return AppUtils.orNewArrayList(mBorrowedTickets);
    }

    public ArrayList<LoanedTicket> getLentTickets() {
        return AppUtils.orNewArrayList(mLentTickets);
    }
}
