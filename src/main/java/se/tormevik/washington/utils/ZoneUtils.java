/*
 * Interprets underscore-separated zone ids to derive a travel direction, a transport mode and a
 * reversed id, comparing letters after upper-casing. A three-part id is judged by its middle part,
 * and the outer parts matter only for HH. A two-part id is judged by the pair of first letters of
 * its parts. Any other part count gives NONE or UNDEFINED. The two enums carry string resource ids
 * and resolve them through a Context, falling back to null or an empty string for NONE, UNDEFINED
 * or a missing context.
 */
package se.tormevik.washington.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Locale;

import se.tormevik.washington.CaseInsensitiveId;

public class ZoneUtils {

    /**
     * Splits on underscores and dispatches by part count; a null id, or any count other than two
     * or three, yields NONE. String.split drops trailing empty parts, so "A_B_" counts as two
     * parts.
     */
    public static DirectionType getZoneDirection(CaseInsensitiveId zoneId) {
        DirectionType direction = DirectionType.NONE;

        if (zoneId != null) {
            String [] splittedZoneId = zoneId.toString().split("_");

            if (splittedZoneId.length == 3) {
                direction = parseThreePartDirection(splittedZoneId);
            } else if (splittedZoneId.length == 2) {
                direction = parseTwoPartDirection(splittedZoneId);
            }
        }

        return direction;
    }

    private static DirectionType parseTwoPartDirection(final String[] splittedZoneId) {
        DirectionType direction = DirectionType.NONE;

        // The first character of each part is read below, so both parts must be non-empty.
        if (splittedZoneId != null && splittedZoneId.length == 2) {
            // First letters of both parts
            final String zStart = "" + splittedZoneId[0].charAt(0) + splittedZoneId[1].charAt(0);

            // Example: F_A gives FA and k_g gives KG, both TO_SWEDEN; A_F and G_K give TO_DENMARK;
            // any other pair, such as B_C, stays NONE.
            switch (zStart.toUpperCase(Locale.US)) {
                case "FA":
                case "KG":
                    direction = DirectionType.TO_SWEDEN;
                    break;
                case "AF":
                case "GK":
                    direction = DirectionType.TO_DENMARK;
                    break;
            }
        }

        return direction;
    }

    /**
     * Decides mainly on the middle part: KM means TO_SWEDEN and MK means TO_DENMARK, whatever the
     * outer parts hold.
     */
    private static DirectionType parseThreePartDirection(final String[] splittedZoneId) {

        DirectionType direction = DirectionType.NONE;

        if (splittedZoneId.length == 3) {
            switch (splittedZoneId[1].toUpperCase(Locale.US)) {
                case "KM":
                    direction = DirectionType.TO_SWEDEN;
                    break;
                case "MK":
                    direction = DirectionType.TO_DENMARK;
                    break;
                // HH alone gives no direction, so the first letters of the outer parts decide:
                // G_HH_K gives TO_DENMARK, K_HH_G gives TO_SWEDEN, and any other pairing, such as
                // G_HH_G, stays NONE.
                case "HH":
                    // The length checks keep charAt from running on an empty outer part, as in
                    // _HH_K.
                    if ((splittedZoneId[0].length() > 0)
                        && (splittedZoneId[2].length() > 0)) {
                        if ((splittedZoneId[0].toUpperCase(Locale.US).charAt(0) == 'G')
                            && (splittedZoneId[2].toUpperCase(Locale.US).charAt(0) == 'K')) {
                            direction = DirectionType.TO_DENMARK;
                        } else if ((splittedZoneId[0].toUpperCase(Locale.US).charAt(0) == 'K')
                                && (splittedZoneId[2].toUpperCase(Locale.US).charAt(0) == 'G')) {
                            direction = DirectionType.TO_SWEDEN;
                        }
                    }
                    break;
            }
        }

        return direction;
    }

    /**
     * Returns the zone id with its parts in reverse order, or null if it has no two- or three-part form.
     */
    public static CaseInsensitiveId reverseZoneId(CaseInsensitiveId zoneId) {
        // A null input skips the rewrite and is returned as null.
        if (zoneId != null) {
            String[] splittedZoneId = zoneId.toString().split("_");

            // A three-part id needs a two-character middle, whose letters are swapped while the
            // outer parts trade places. For example, A_KM_B becomes B_MK_A and G_HH_K becomes
            // K_HH_G, so getZoneDirection flips for a recognised id. Any other middle length
            // yields null.
            if (splittedZoneId.length == 3 && splittedZoneId[1].length() == 2) {
                zoneId = new CaseInsensitiveId(splittedZoneId[2] + "_"
                        + splittedZoneId[1].charAt(1)
                        + splittedZoneId[1].charAt(0) + "_"
                        + splittedZoneId[0]);
            } else if (splittedZoneId.length == 2){
                // Two parts are simply swapped, so F_A becomes A_F and TO_SWEDEN turns into
                // TO_DENMARK.
                zoneId = new CaseInsensitiveId(String.format("%s_%s", splittedZoneId[1], splittedZoneId[0]));
            } else {
                zoneId = null;
            }
        }

        return zoneId;
    }

    /**
     * Each constant holds four string resource ids in constructor order: from-to label, direction
     * name, direction text and full descriptive text. NONE uses -1 for all four, and every getter
     * checks for NONE before resolving.
     */
    public enum DirectionType {
        /**
         * NONE has no resources; its getters return null.
         */
        NONE(-1,-1, -1, -1),
        TO_DENMARK(se.ostgotatrafiken.washington.R.string.direction_from_sweden_to_denmark,
                se.ostgotatrafiken.washington.R.string.direction_towards_denmark,
                se.ostgotatrafiken.washington.R.string.ticket_direction_to_denmark,
                se.ostgotatrafiken.washington.R.string.ticket_configurator_direction_towards_denmark_unselected),

        TO_SWEDEN(se.ostgotatrafiken.washington.R.string.direction_from_denmark_to_sweden,
                se.ostgotatrafiken.washington.R.string.direction_towards_sweden,
                se.ostgotatrafiken.washington.R.string.ticket_direction_to_sweden,
                se.ostgotatrafiken.washington.R.string.ticket_configurator_direction_towards_sweden_unselected);

        /**
         * Holds the constructor's labelName and backs getFromToName.
         */
        private final int mStringName;
        private final int mDirectionName;
        private final int mDirectionText;
        private final int mFullDescriptiveText;

        DirectionType(@StringRes final int labelName,
                      @StringRes final int directionName,
                      @StringRes final int directionText,
                      @StringRes final int fullDescriptiveText) {
            mStringName = labelName;
            mDirectionName = directionName;
            mDirectionText = directionText;
            mFullDescriptiveText = fullDescriptiveText;
        }

        /**
         * Returns null for NONE or a null context; otherwise it returns the string resolved from
         * this constant's own resource id through Context.getString.
         */
        public String getDirectionName(@Nullable final Context context) {
            String directionName = null;

            if ((this != NONE) && (context != null)) {
                directionName = context.getString(mDirectionName);
            }

            return directionName;
        }

        public String getDirectionText(@Nullable  final Context context)
        {
            String directionText = null;

            if((this != NONE) && (context != null)) {
                directionText = context.getString(mDirectionText);
            }

            return directionText;
        }

        /**
         * Like the other getters this skips NONE and returns null for it.
         */
        public String getFromToName(@Nullable final Context context) {
            String fromToText = null;

            if((this != NONE) && (context != null)) {
                fromToText = context.getString(mStringName);
            }

            return fromToText;
        }

        public String getFullDescriptiveText(@Nullable final Context context)
        {
            String fullDescriptiveText = null;

            if((this != NONE) && (context != null)) {
                fullDescriptiveText = context.getString(mFullDescriptiveText);
            }

            return fullDescriptiveText;
        }
    }

    /**
     * Each constant holds a name resource, a suffix resource and the exact text that identifies it
     * in a journey response; UNDEFINED uses -1 for both resources.
     */
    public enum TransportMode {
        UNDEFINED(-1,-1, ""),
        FERRY(se.ostgotatrafiken.washington.R.string.transport_ferry, se.ostgotatrafiken.washington.R.string.transport_ferry_suffix, "Ferry"),
        BRIDGE(se.ostgotatrafiken.washington.R.string.transport_bridge, se.ostgotatrafiken.washington.R.string.transport_bridge_suffix, "Bridge");

        private final int mStringRes;
        private final int mSuffixRes;
        private final String mJourneyResponseValue;

        TransportMode(@StringRes final int stringName,
                      @StringRes final int stringSuffix,
                      @NonNull final String journeyResponseValue) {
            mStringRes = stringName;
            mSuffixRes = stringSuffix;
            mJourneyResponseValue = journeyResponseValue;
        }

        @NonNull
        public static TransportMode parseJourneyResponeValue(final String transportMode) {
            for (final TransportMode mode : TransportMode.values()) {
                if (mode.mJourneyResponseValue.equals(transportMode)) {
                    return mode;
                }
            }
            return UNDEFINED;
        }

        /**
         * Falls back to an empty string, whereas getSuffixValue falls back to null, so callers see
         * two different shapes of missing value.
         */
        public String getStringValue(@Nullable final Context context) {
            return ((context != null) && (this != UNDEFINED)) ? context.getString(mStringRes) : "";
        }

        public String getSuffixValue(@Nullable final Context context) {
            return ((context != null) && (this != UNDEFINED)) ? context.getString(mSuffixRes) : null;
        }
    }

    /**
     * True only when the id maps to FERRY or BRIDGE.
     */
    public static boolean hasTransportMode(CaseInsensitiveId zoneId) {
        return getTransportMode(zoneId) != TransportMode.UNDEFINED;
    }

    /**
     * Uses the same splitting and part-count dispatch as getZoneDirection, returning UNDEFINED for
     * a null id or any other count.
     */
    public static TransportMode getTransportMode(CaseInsensitiveId zoneId) {
        TransportMode transportMode = TransportMode.UNDEFINED;

        if (zoneId != null) {
            String [] splittedZoneId = zoneId.toString().split("_");

            if (splittedZoneId.length == 3) {
                transportMode = parseThreePartTransport(splittedZoneId);
            } else if (splittedZoneId.length == 2) {
                transportMode = parseTwoPartTransport(splittedZoneId);
            }
        }

        return transportMode;
    }

    /**
     * Unlike parseThreePartDirection, HH alone is enough here, so X_HH_Y is FERRY even though its
     * direction is NONE.
     */
    private static TransportMode parseThreePartTransport(final String[] splittedZoneId) {
        switch (splittedZoneId[1].toUpperCase(Locale.US)) {
            case "HH":
                //Ferry
                return TransportMode.FERRY;
            case "KM":
            case "MK":
                //Bridge
                return TransportMode.BRIDGE;
            default:
                return TransportMode.UNDEFINED;
        }
    }

    /**
     * Uses the same first-letter pairs as parseTwoPartDirection: AF and FA mean BRIDGE, GK and KG
     * mean FERRY, and both parts must be non-empty for charAt.
     */
    private static TransportMode parseTwoPartTransport(final String[] splittedZoneId) {
        TransportMode transportMode = TransportMode.UNDEFINED;

        if (splittedZoneId != null && splittedZoneId.length == 2) {
            final String zStart = "" + splittedZoneId[0].charAt(0) + splittedZoneId[1].charAt(0);
            switch (zStart.toUpperCase(Locale.US)) {
                case "AF":
                case "FA":
                    transportMode = TransportMode.BRIDGE;
                    break;
                case "GK":
                case "KG":
                    transportMode = TransportMode.FERRY;
                    break;
            }
        }

        return transportMode;
    }
}
