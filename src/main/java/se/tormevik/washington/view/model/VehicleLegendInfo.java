/*
 * Holds one vehicle's legend data read by Gson from server JSON, exposed through getters that add
 * defaults or parsing. Raw strings stay as stored. The line id falls back to an empty string,
 * arrival times become Dates through DateUtils.parseServerDate on each call, and the
 * omitted-arrival reason maps to an enum constant or null. The class has no setters, and its field
 * values come from Gson deserialization.
 */
package se.tormevik.washington.view.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.DateUtils;

/**
 * Legend information about a vehicle.
 */
@StabilityInferred(parameters = 1)
public final class VehicleLegendInfo {
    public static final int $stable = 0;

    @Nullable @SerializedName("lineId")
    private String _lineId;
    /**
     * Returns an empty string rather than null when the JSON has no lineId.
     */
    public @NotNull String getLineId() { return _lineId != null ? _lineId : ""; }

    @Nullable @SerializedName("stopName")
    private String _stopName;
    public @Nullable String getStopName() {
        return _stopName;
    }

    @Nullable @SerializedName("deviation")
    private Integer _deviation;
    public @Nullable Integer getDeviation() {
        return _deviation;
    }

    @Nullable @SerializedName("towards")
    private String _towards;
    public @Nullable String getTowards() {
        return _towards;
    }

    /**
     * A missing JSON field leaves this false, the primitive default.
     */
    @SerializedName("showTowardsPrefix")
    private boolean _showTowardsPrefix;
    public boolean isShowTowardsPrefix() {
        return _showTowardsPrefix;
    }

    @Nullable @SerializedName("arrTime")
    private String _arrTime;
    public @Nullable Date getArrTime() {
        // Parses again on every call instead of caching, so each call builds a new Date. What
        // happens on unparseable text depends on DateUtils.
        return _arrTime != null ? DateUtils.INSTANCE.parseServerDate(_arrTime) : null;
    }
    public enum ArrTimeOmittedReason {
        HAS_PASSED_STOP,
        WILL_NOT_PASS_STOP,
        WILL_NOT_PASS_DEPARTURE_STOP,
        WILL_NOT_PASS_ARRIVAL_STOP,
        HAS_PASSED_DESTINATION_STOP,
        OPPOSITE_DIRECTION,
        NO_PROGNOSIS;

        private static final EnumEntries<ArrTimeOmittedReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<ArrTimeOmittedReason> getEntries() {
            return $ENTRIES;
        }
    }
    @Nullable @SerializedName("arrTimeOmittedReason")
    private String _arrTimeOmittedReason;
    /**
     * Maps the raw text by exact, case-sensitive name. A missing field or any unlisted value gives
     * null instead of the exception that valueOf would throw.
     */
    public @Nullable ArrTimeOmittedReason getArrTimeOmittedReason() {
        if (_arrTimeOmittedReason != null) {
            return switch (_arrTimeOmittedReason) {
                case "HAS_PASSED_STOP" -> ArrTimeOmittedReason.HAS_PASSED_STOP;
                case "WILL_NOT_PASS_STOP" -> ArrTimeOmittedReason.WILL_NOT_PASS_STOP;
                case "WILL_NOT_PASS_DEPARTURE_STOP" -> ArrTimeOmittedReason.WILL_NOT_PASS_DEPARTURE_STOP;
                case "WILL_NOT_PASS_ARRIVAL_STOP" -> ArrTimeOmittedReason.WILL_NOT_PASS_ARRIVAL_STOP;
                case "HAS_PASSED_DESTINATION_STOP" -> ArrTimeOmittedReason.HAS_PASSED_DESTINATION_STOP;
                case "OPPOSITE_DIRECTION" -> ArrTimeOmittedReason.OPPOSITE_DIRECTION;
                case "NO_PROGNOSIS" -> ArrTimeOmittedReason.NO_PROGNOSIS;
                default -> null;
            };
        }
        return null;
    }

    @Nullable @SerializedName("nextStopArrTime")
    private String _nextStopArrTime;
    public @Nullable Date getNextStopArrTime() {
        return _nextStopArrTime != null ? DateUtils.INSTANCE.parseServerDate(_nextStopArrTime) : null;
    }

    /**
     * This field has no SerializedName, so Gson matches the JSON key to the field name itself. The
     * same holds for the later fields without the annotation.
     */
    @Nullable
    private String nextStopName;
    public @Nullable String getNextStopName() { return nextStopName; }

    @Nullable
    private Integer nextStopArrivesInMinutes;
    public @Nullable Integer getNextStopArrivesInMinutes() { return nextStopArrivesInMinutes; }

    @Nullable
    private Integer nextStopArrDeviation;
    public @Nullable Integer getNextStopArrDeviation() { return nextStopArrDeviation; }

    @Nullable @SerializedName("legendSubscriptionServiceUnavailable")
    private Boolean _legendSubscriptionServiceUnavailable;
    public @Nullable Boolean getLegendSubscriptionServiceUnavailable() { return _legendSubscriptionServiceUnavailable; }

    @Nullable
    private String debugInfo;
    public @Nullable String getDebugInfo() { return debugInfo; }

    @Nullable
    private String routeLinkId;
    public @Nullable String getRouteLinkId() { return routeLinkId; }

    /**
     * Leaves out the next-stop values, debug info and route link id. Arrival time and reason print
     * in parsed form, so an unknown reason prints as null.
     */
    @Override
    public @NotNull String toString() {
        return "VehicleLegendInfo(" +
                "lineId='" + getLineId() + '\'' +
                ", stopName='" + getStopName() + '\'' +
                ", deviation=" + getDeviation() +
                ", towards='" + getTowards() + '\'' +
                ", showTowardsPrefix=" + isShowTowardsPrefix() +
                ", arrTime=" + getArrTime() +
                ", arrTimeOmittedReason=" + getArrTimeOmittedReason() +
                ", legendSubscriptionServiceUnavailable=" + getLegendSubscriptionServiceUnavailable() +
                ')';
    }
}
