/*
 * Gson-serialized body of a purchase. The outer class holds email recipients, payment channels,
 * tickets, the offers' issued value and a recipient number. Each PurchaseTicket nests a journey of
 * stop points, traveller counts, travel area ids, a circle origin, a ticket holder, three optional
 * addons and an amount. Callers fill it through setters. JSON keys come only from the
 * SerializedName annotations, so renaming a Java field leaves the wire format unchanged, while
 * editing an annotation changes it.
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseRequest
{
    @SerializedName("emailRecipients")
    private List<String> mEmailRecipients;
    @SerializedName("paymentChannels")
    private List<PaymentChannel> mPaymentChannels;
    @SerializedName("tickets")
    private List<PurchaseTicket> mTickets;
    /**
     * Kept as a plain string, so whatever text the caller passes to setTicketOffersIssued is sent
     * unchanged.
     */
    @SerializedName("ticketOffersIssued")
    private String mTicketOffersIssued;
    /**
     * Filled by setRecipientPhoneNumber but sent under the key "giveTo".
     */
    @SerializedName("giveTo")
    private String mRecipientPhoneNumber;
    /**
     * Created with the request and has no setter, so every request carries a sales channel object.
     */
    @SerializedName("salesChannel")
    private WashingtonSalesChannelDataModel mSalesChannel = new WashingtonSalesChannelDataModel();

    public List<PaymentChannel> getPaymentChannels()
    {
        return this.mPaymentChannels;
    }

    public void setEmailRecipients(List<String> emailRecipients)
    {
        this.mEmailRecipients = emailRecipients;
    }

    public void setPaymentChannels(List<PaymentChannel> paymentChannels)
    {
        this.mPaymentChannels = paymentChannels;
    }

    public void setRecipientPhoneNumber(final String number)
    {
        this.mRecipientPhoneNumber = number;
    }

    public void setTicketOffersIssued(String ticketOffersIssued)
    {
        this.mTicketOffersIssued = ticketOffersIssued;
    }

    public void setTickets(List<PurchaseTicket> tickets)
    {
        this.mTickets = tickets;
    }

    /**
     * One ticket line of the request; unlike the outer class it implements Serializable, as do its
     * nested journey and traveller count types.
     */
    public static class PurchaseTicket
            implements Serializable
    {
        @SerializedName("offerId")
        private String mOfferId;
        @SerializedName("priceId")
        private String mPriceId;
        @SerializedName("priceModelId")
        private String mPriceModelId;
        @SerializedName("journey")
        private TicketJourney mJourney;
        @SerializedName("travellers")
        private List<TravellerCount> mTravellers;
        @SerializedName("travelAreaIds")
        private List<String> mTravelAreas;
        @SerializedName("circleOrigo")
        private LatLngCoordinate mCircleOrigo;
        @SerializedName("ticketHolder")
        private TicketHolder mTicketHolder;
        /**
         * Bike and first-class addons share the PurchaseAddon type, while the city addon uses
         * CityPurchaseAddon to add its city ids. By default Gson leaves null fields out of the
         * JSON, so an addon that was never set is absent rather than null.
         */
        @SerializedName("bikeAddon")
        private PurchaseAddon mBikeAddon;
        @SerializedName("cityAddon")
        private CityPurchaseAddon mCityAddon;
        @SerializedName("firstClassAddon")
        private PurchaseAddon mFirstClassAddon;
        /**
         * Every ticket starts with this fixed purchase reference, and no setter changes it.
         */
        @SerializedName("purchaseReference")
        private String mPurchaseReference = "washington";

        /**
         * The per-ticket amount uses the same ClockStrategy type that PaymentChannel builds from a
         * total and VAT.
         */
        @SerializedName("amount")
        private ClockStrategy mAmount;

        public void setAmount(ClockStrategy amount) {
            mAmount = amount;
        }

        public void setBikeAddon(PurchaseAddon bikeAddon) {
            this.mBikeAddon = bikeAddon;
        }

        public void setCircleOrigo(LatLngCoordinate circleOrigo) {
            this.mCircleOrigo = circleOrigo;
        }

        public void setCityAddon(CityPurchaseAddon cityAddon) {
            this.mCityAddon = cityAddon;
        }

        public void setFirstClassAddon(PurchaseAddon firstClassAddon) {
            this.mFirstClassAddon = firstClassAddon;
        }

        public void setJourney(TicketJourney journey)
        {
            this.mJourney = journey;
        }

        public void setOfferId(String offerId)
        {
            this.mOfferId = offerId;
        }

        public void setPriceId(String priceId)
        {
            this.mPriceId = priceId;
        }

        public void setPriceModelId(String priceModelId)
        {
            this.mPriceModelId = priceModelId;
        }

        public void setTicketHolder(TicketHolder ticketHolder)
        {
            this.mTicketHolder = ticketHolder;
        }

        public void setTravelAreas(List<String> travelAreas)
        {
            this.mTravelAreas = travelAreas;
        }

        public void setTravellers(List<TravellerCount> travellers)
        {
            this.mTravellers = travellers;
        }

        /**
         * A ticket's journey: a list of stop points plus a manual-creation flag, both fixed in the
         * constructor.
         */
        public static class TicketJourney
                implements Serializable
        {
            @SerializedName("manuallyCreated")
            private boolean mManuallyCreated;
            @SerializedName("stopPoints")
            private List<TicketOrderStopPoint> mStopPoints;

            public TicketJourney(List<TicketOrderStopPoint> stopPoints, boolean manuallyCreated) {
                this.mStopPoints = stopPoints;
                this.mManuallyCreated = manuallyCreated;
            }
        }

        /**
         * Pairs one traveller type id with the number of travellers of that type; both values are
         * fixed in the constructor.
         */
        public static class TravellerCount
                implements Serializable
        {
            @SerializedName("travellerTypeId")
            private String mTravellerTypeId;
            @SerializedName("count")
            private int mCount;

            public TravellerCount(String travelTypeId, int count) {
                this.mTravellerTypeId = travelTypeId;
                this.mCount = count;
            }
        }
    }
}
