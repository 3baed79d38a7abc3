/*
 * Request body shaped for Gson: coordinates as a top-level list, plus an offerData object holding
 * ticketOffersIssued and offerId. The constructor keeps the given list reference and wraps both
 * strings in a new nested object.
 */
package se.tormevik.washington.ticket.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.tormevik.washington.data.model.purchase.LatLngCoordinate;

public class TicketOfferRequest {

    private static class OfferData {

        @SerializedName("ticketOffersIssued")
        private String mOfferIssued;

        @SerializedName("offerId")
        private String mOfferId;
    }

    @SerializedName("coordinates")
    private List<LatLngCoordinate> mCoordinates;

    @SerializedName("offerData")
    private OfferData mOfferData;

    public TicketOfferRequest(List<LatLngCoordinate> coordinates, String issuedDate, String offerId) {
        mCoordinates = coordinates;

        mOfferData = new OfferData();
        mOfferData.mOfferIssued = issuedDate;
        mOfferData.mOfferId = offerId;
    }
}
