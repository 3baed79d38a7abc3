/*
 * Maps add-on kinds to their wire text and to a display string resource. Gson reads JSON values
 * through the serialized names, and fromString matches text case-insensitively, falling back to
 * the undefined constant when nothing matches.
 */
package se.tormevik.washington.ticket;

import com.google.gson.annotations.SerializedName;

import se.ostgotatrafiken.washington.R;

public enum AddonType
{
    @SerializedName("Bike")
    ADDON_TYPE_BIKE("Bike", R.string.addons_type_bike),

    @SerializedName("FirstClass")
    ADDON_TYPE_FIRST_CLASS("FirstClass", R.string.addons_type_first_class),

    @SerializedName("CityZone")
    ADDON_TYPE_CITY_ZONE("CityZone", R.string.addons_type_cityzone),

    @SerializedName("Area")
    ADDON_TYPE_AREA("Area", R.string.addons_type_area),

    /**
     * Has no serialized name and carries 0 instead of a string resource id.
     */
    ADDON_TYPE_UNDEFINED("Undefined", 0);

    // Constructor to set the value
    AddonType(String text, int nameResId)
    {
        mText = text;
        mNameResId = nameResId;
    }

    public int getNameResId() { return mNameResId; }

    private String mText;
    private int mNameResId;

    public static AddonType fromString(String text)
    {
        for (AddonType t : AddonType.values())
        {
            // Compares against toString, which returns mText, so "firstclass" yields
            // ADDON_TYPE_FIRST_CLASS; null text never matches and ends at the fallback below.
            if (t.toString().equalsIgnoreCase(text))
                return t;
        }

        return ADDON_TYPE_UNDEFINED;
    }

    @Override
    public String toString()
    {
        return mText;
    }
}
