/*
 * Builds a receivedTickets list for Gson serialization. Entries can only be appended, because the
 * list and the entry class are private and have no getters.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceivedTicketsData implements Serializable{

    @SerializedName("receivedTickets")
    private List<ReceivedTicket> mReceivedTickets = new ArrayList<>();

    public void addReceivedTicket(String ticketId, boolean hasSignedMtb, String receivedDateTime) {
        mReceivedTickets.add(new ReceivedTicket(ticketId, hasSignedMtb, receivedDateTime));
    }

    /**
     * Private and without getters, so its data leaves only through serialization or Java
     * serialization.
     */
    private static class ReceivedTicket implements Serializable {

        @SerializedName("ticketId")
        private String mTicketId;

        @SerializedName("hasSignedMtb")
        private boolean mHasSignedMtb;

        @SerializedName("receivedDateTime")
        private String mRecievedDate;

        ReceivedTicket(String ticketId, boolean hasSignedMtb, String receivedDateTime) {
            this.mTicketId = ticketId;
            this.mHasSignedMtb = hasSignedMtb;
            this.mRecievedDate = receivedDateTime;
        }
    }

}
