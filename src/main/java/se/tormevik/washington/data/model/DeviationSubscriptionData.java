/*
 * Gson model that wraps the options for deviation subscriptions in one nested object. Its text,
 * weekday list and restriction are reached read-only through getters, and every value stays null
 * if absent from the JSON.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviationSubscriptionData extends BaseResultDataModel


{
    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * DeviationSubscriptionData.
     */
    public class SubscriptionOptions
    {
        @SerializedName("htmlInfoMessage")
        private String mInfoMessage;

        @SerializedName("subscribableWeekdays")
        private List<String> mWeekdays;

        @SerializedName("startEndText")
        private String mStartEndText;

        @SerializedName("tripSubscriptionRestriction")
        private String mTripSubscriptionRestriction;

        public String getInfoMessage()
        {
            return mInfoMessage;
        }

        public List<String> getWeekdays()
        {
            return mWeekdays;
        }

        public String getStartEndText()
        {
            return mStartEndText;
        }

        public String getTripSubscriptionRestriction()
        {
            return mTripSubscriptionRestriction;
        }
    }

    @SerializedName("deviationSubscriptionOptions")
    private SubscriptionOptions mSubscriptionOptions;

    public SubscriptionOptions getSubscriptionOptions()
    {
        return mSubscriptionOptions;
    }
}
