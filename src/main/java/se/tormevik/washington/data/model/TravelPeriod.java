/*
 * A deprecated, Serializable named period between two optional places, mapped to JSON keys through
 * SerializedName.
 */
package se.tormevik.washington.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class TravelPeriod implements Serializable {

    /**
     * From, to and the default flag are fixed at construction; only the name can change later.
     */
    @Nullable
    @SerializedName("from")
    private final Place mFrom;

    @Nullable
    @SerializedName("to")
    private final Place mTo;

    @SerializedName("isDefault")
    private final boolean mIsDefault;

    @SerializedName("name")
    private String mName;

    public TravelPeriod(@Nullable final Place from, @Nullable final Place to,
                        @NonNull final String name, final boolean isDefault)
    {
        mName = name;
        mFrom = from;
        mTo = to;
        mIsDefault = isDefault;
    }

    /**
     * Calls migrateLegacyFields on each endpoint that is not null, the destination first and then
     * the origin.
     */
    public void releaseEndpoints() {
        if (mTo != null) {
            mTo.migrateLegacyFields();
        }
        if (mFrom != null) {
            mFrom.migrateLegacyFields();
        }
    }

    @Nullable
    public Place getFrom() {
        return mFrom;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    @Nullable
    public Place getTo() {
        return mTo;
    }

    /**
     * The constructor requires a non-null name, but this setter does not enforce that.
     */
    public void setName(final String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
