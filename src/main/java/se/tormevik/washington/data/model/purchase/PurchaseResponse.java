/*
 * Gson model mirroring much of PurchaseRequest's top level: payment channels, email recipients,
 * addons, the offers' issued value and a sales channel. All but the sales channel have setters;
 * the sales channel is final and created with the object. Only the payment channels can be read
 * back.
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseResponse
{
    /**
     * getPaymentChannels returns this list object itself, so changes made through it show in the
     * response.
     */
    @SerializedName("paymentChannels")
    private List<PaymentChannel> mPaymentChannels;
    @SerializedName("bikeAddon")
    private PurchaseAddon mBikeAddon;
    @SerializedName("cityAddon")
    private CityPurchaseAddon mCityAddon;
    @SerializedName("emailRecipients")
    private List<String> mEmailRecipients;
    @SerializedName("firstClassAddon")
    private PurchaseAddon mFirstClassAddon;
    @SerializedName("ticketOffersIssued")
    private String mTicketOffersIssued;
    @SerializedName("salesChannel")
    private final WashingtonSalesChannelDataModel mWashingtonSalesChannelDataModel = new WashingtonSalesChannelDataModel();

    public List<PaymentChannel> getPaymentChannels()
    {
        return this.mPaymentChannels;
    }

    public void setBikeAddon(PurchaseAddon bikeAddon) {
        this.mBikeAddon = bikeAddon;
    }

    public void setCityAddon(CityPurchaseAddon cityAddon) {
        this.mCityAddon = cityAddon;
    }

    public void setEmailRecipients(List<String> emailRecipients) {
        this.mEmailRecipients = emailRecipients;
    }

    public void setFirstClassAddon(PurchaseAddon firstClassAddon) {
        this.mFirstClassAddon = firstClassAddon;
    }

    public void setPaymentChannels(List<PaymentChannel> paymentChannels) {
        this.mPaymentChannels = paymentChannels;
    }

    public void setTicketOffersIssued(String ticketOffersIssued) {
        this.mTicketOffersIssued = ticketOffersIssued;
    }
}
