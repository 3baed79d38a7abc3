/*
 * Static rules decide whether a Place or a PreviousJourneyPoint may be used. A place needs a
 * non-null type. A point of address or POI type also needs coordinates other than exactly (0, 0).
 */
package se.tormevik.washington.data.model.previousjourney;

import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.Place;

/**
 * Validity rules for places and previous journey points.
 */
public final class JourneyValidator {

    public static final boolean isValidPlace (final Place place) {
        return hasValidType(place);
    }

    public static final boolean isValidPoint (final PreviousJourneyPoint point) {
        return isLocatedOrNotAddress(point);
    }

    // ---------- Rules -------------------------------------------------------

    private static final boolean hasValidType (final Place place) {
        // A null place passes; only a non-null place whose type is null fails.
        return place == null || place.type != null;
    }

    // Addresses and POIs are only valid with coordinates other than (0, 0)
    private static final boolean isLocatedOrNotAddress(final PreviousJourneyPoint point) {
        if(point.getType() != LocationType.ADDRESS && point.getType() != LocationType.POI) {
            return true;
        }

        // The point fails only when both coordinates are exactly 0.0, so a point at (0.0, 5.0)
        // still passes.
        return !(point.getLat() == 0.0 && point.getLon() == 0.0);
    }

    // ---------- Constants ---------------------------------------------------

    private static final int MAX_NON_FAVOURITES = 3;

}
