/*
 * A location point for a stop area that adds an id and the lines passing it. Equality and hashing
 * rest only on the id. An older id read from the JSON id field can replace the current id after
 * deserialization.
 */
package se.tormevik.washington.data.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StopArea extends LocationPoint
{
    @SerializedName("id2")
    private String mId;

    // Deprecated id, serialized as "id"; mId above is serialized as "id2"
    @SerializedName("id")
    private String mDeprecatedId;

    @SerializedName("linesPassing")
    @Nullable
    private List<TransitLine> mLinesPassing;

    public StopArea(String id, @Nullable String name, @Nullable Double latitude, @Nullable Double longitude, @Nullable Double zoomLevel)
    {
        // Delegates with a null city.
        this(id, name, null, latitude, longitude, zoomLevel);
    }

    public StopArea(String id, @Nullable String name, @Nullable String city, @Nullable Double latitude, @Nullable Double longitude, @Nullable Double zoomLevel)
    {
        super(name, city, latitude, longitude, zoomLevel);
        mId = id;
    }

    public String getId()
    {
        return mId;
    }

    @Nullable
    public List<TransitLine> getLinesPassing()
    {
        return mLinesPassing;
    }


    @Override
    public boolean equals(Object obj) {
        // Equal when the other object is a StopArea with the same id; name, city and position are
        // ignored.
        return obj instanceof StopArea &&
                ((StopArea)obj).mId.equals(mId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashing in step with the id-only equality.
        return mId != null ? mId.hashCode() : 0;
    }

    // Falls back to the deprecated id when one is set
    public void fallbackToDeprecatedId() {
        // This changes the id that equals and hashCode use, so call it before putting the stop
        // into hash-based collections. With no deprecated id, mId is left as it was.
        mId = mDeprecatedId != null ? mDeprecatedId : mId;
    }

    @Override
    public String toString() {
        // Prints the id and the inherited location fields; the passing lines are left out.
        return "StopDetailsDataModel{" +
                "mId=" + mId +
                ", getName()=" + getName() +
                ", getCity()=" + getCity() +
                ", getLatitude()=" + getLatitude() +
                ", getLongitude()=" + getLongitude() +
                ", getZoomLevel()=" + getZoomLevel() +
                '}';
    }
}
