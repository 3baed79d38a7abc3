/*
 * Describes a transit line that Gson fills from JSON keys such as lineNo, no, color and type. The
 * text getters turn missing values into empty strings, except getLineNo, which can return null.
 * The vehicle group comes from VehicleType, the sub type comes from a LineHolder passed in, and
 * matchesFilter chains that sub type lookup into a VehicleSubTypeFilter check.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType;
import se.tormevik.washington.vehicleonmap.signalr.LineHolder;
import se.tormevik.washington.vehicleonmap.signalr.VehicleType;

public class TransitLine implements Serializable {

    @SerializedName("city")
    private String         mCity;
    @SerializedName("color")
    private String         mColor;
    @SerializedName("description")
    private String         mDescription;
    @SerializedName("lineNo")
    private String         mLineNo;
    @SerializedName("no")
    private String         mNo;
    @SerializedName("outlineColor")
    private String         mOutlineColor;
    @SerializedName("name")
    private String         mName;
    @SerializedName("subType")
    private String         mSubType;
    @SerializedName("type")
    private String         mType;

    public String getCity() {
        return mCity == null ? "" : mCity;
    }

    public String getColor() {
        return mColor == null ? "" : mColor;
    }

    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }

    /**
     * Unlike the other text getters, this returns null when lineNo is missing; equals and hashCode
     * rely on this value as it stands.
     */
    public String getLineNo() {
        return mLineNo;
    }

    public String getNo() {
        return mNo == null ? "" : mNo;
    }

    public String getOutlineColor() {
        return mOutlineColor == null ? "" : mOutlineColor;
    }

    public VehicleSubType resolveSubType(LineHolder subTypeResolver){
        // A missing sub type is passed on as an empty string rather than null.
        return subTypeResolver.findSubType(mSubType == null ? "" : mSubType);
    }

    public String getName() {
        return mName == null ? "" : mName;
    }

    public VehicleType resolveVehicleGroup(){
        return VehicleType.getVehicleGroup(mType == null ? "" : mType);
    }

    public boolean matchesFilter(VehicleSubTypeFilter filter, LineHolder subTypeResolver){
        return filter.containsSubType(resolveSubType(subTypeResolver));
    }

    /**
     * Lines are compared by line no only.
     *
     * @param obj
     *            other line to compare against
     *
     * @return same line no
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // getClass instead of instanceof means a subclass instance never equals a plain
        // TransitLine, even with the same line number.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TransitLine line = (TransitLine) obj;

        return Objects.equals(getLineNo(), line.getLineNo());
    }

    @Override
    public int hashCode() {

        // Matches equals by hashing only lineNo; two lines with null lineNo are equal and both
        // hash to 31.
        return Objects.hash(getLineNo());
    }
}
