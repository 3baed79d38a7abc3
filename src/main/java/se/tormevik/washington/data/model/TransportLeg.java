/*
 * Gson model of one transport leg with its direction, its transport mode and its stop areas in
 * JSON order. The getters may return null when a field is absent.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransportLeg extends BaseResultDataModel {
    @SerializedName("direction")
    private String mDirection;

    @SerializedName("stopAreas")
    private ArrayList<StopArea> mStopAreas;

    @SerializedName("transportMode")
    private String mTransportMode;

    public String getDirection() {
        return mDirection;
    }

    public ArrayList<StopArea> getStopAreas() {
        // Returns the stored list itself, so changes made by the caller alter this leg.
        return mStopAreas;
    }

    public String getTransportMode() {
        return mTransportMode;
    }
}
