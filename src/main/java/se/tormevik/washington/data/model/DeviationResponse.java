/*
 * Gson model of a deviation response. Besides two nullable deviation lists, it carries a cache tag
 * that callers may overwrite and a notModified flag. Only the cache tag has a setter.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeviationResponse extends BaseResultDataModel {
    @SerializedName("deviations")
    @org.jetbrains.annotations.Nullable
    private List<PersonalDeviation> deviations;
    @SerializedName("routeEmergencyDeviations")
    @org.jetbrains.annotations.Nullable
    private List<DeviationMessage> routeEmergencyDeviations;

    @SerializedName("cacheTag")
    @org.jetbrains.annotations.Nullable
    private String cacheTag;
    @SerializedName("notModified")
    private boolean isNotModified;

    @org.jetbrains.annotations.Nullable
    public final List<PersonalDeviation> getDeviations() {
        return deviations;
    }

    @org.jetbrains.annotations.Nullable
    public final List<DeviationMessage> getRouteEmergencyDeviations() {
        return routeEmergencyDeviations;
    }

    @org.jetbrains.annotations.Nullable
    public final String getCacheTag() {
        return cacheTag;
    }

    /**
     * Replaces the deserialized cache tag, and null is accepted.
     */
    public final void setCacheTag(@org.jetbrains.annotations.Nullable String str) {
        cacheTag = str;
    }

    public final boolean isNotModified() {
        return isNotModified;
    }
}
