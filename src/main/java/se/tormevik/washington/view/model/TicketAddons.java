/*
 * Groups the add-on items for one AddonType with the texts shown around them: an optional message
 * for unavailable add-ons and an optional intersecting city zones text with its zone ids. The item
 * list is required, while both texts and the zone id list may be null. A separate flag decides
 * whether the items are shown, apart from whether the list is empty.
 */
package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import se.tormevik.washington.ticket.AddonType;

public class TicketAddons {

    private final AddonType mType;

    @NonNull
    private final List<AddonItem> mAddonItems;

    @Nullable
    private final String mUnavailableAddonText;

    @Nullable
    private final String mIntersectingCityZonesText;
    private final boolean mShowAddonItems; //Show the AddonItems

    @Nullable
    private final List<String> mIntersectingCityZoneIds;

    /**
     * Lists are kept by reference, so later changes made by the caller show through the getters.
     */
    public TicketAddons(AddonType type, @NonNull List<AddonItem> addonItems, @Nullable String unavailableAddonText,@Nullable String intersectingCityZonesText,@Nullable List<String> intersectingCityZoneIds, boolean
                        shouldShowAddonItems) {
        this.mType = type;
        this.mAddonItems = addonItems;
        this.mUnavailableAddonText = unavailableAddonText;
        this.mIntersectingCityZonesText = intersectingCityZonesText;
        this.mIntersectingCityZoneIds = intersectingCityZoneIds;
        this.mShowAddonItems = shouldShowAddonItems;
    }

    @NonNull
    public List<AddonItem> getAddonItems() {
        return mAddonItems;
    }

    @Nullable
    public List<String> getIntersectingCityZoneIds() {
        return mIntersectingCityZoneIds;
    }

    @Nullable
    public String getIntersectingCityZonesText() {
        return mIntersectingCityZonesText;
    }

    public AddonType getType() {
        return mType;
    }

    @Nullable
    public String getUnavailableAddonText() {
        return mUnavailableAddonText;
    }

    public boolean isShowAddonItems() {
        return mShowAddonItems;
    }
}
