package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * An add-on bought with a ticket: the add-on offer and how many of it.
 */
public class PurchaseAddon
{
    @SerializedName("offerId")
    private final String mOfferId;

    @SerializedName("count")
    private final int mCount;

    public PurchaseAddon(String offerId, int count) {
        this.mOfferId = offerId;
        this.mCount = count;
    }
}
