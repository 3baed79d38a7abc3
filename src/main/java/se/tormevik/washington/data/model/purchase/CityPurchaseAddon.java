/*
 * A PurchaseAddon that also carries a list of city ids, serialized by Gson under "cityIds" next to
 * the offer id and count passed to the superclass.
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityPurchaseAddon extends PurchaseAddon
{
    @SerializedName("cityIds")
    private final List<String> mCityIds;

    public CityPurchaseAddon(String offerId, int count, List<String> cityIds) {
        super(offerId, count);
        this.mCityIds = cityIds;
    }
}
