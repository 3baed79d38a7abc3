/*
 * Turns a TransportLeg into a TicketConfig for the ticket configurator. create copies each stop
 * area into a TravelPointViewModel, keeping list order. It then maps the leg's transport-mode and
 * direction strings onto ZoneUtils enums, falling back to UNDEFINED and NONE for any value that
 * does not match. A stop area list that AppUtils.isEmptyCollection reports as empty is rejected
 * with IllegalArgumentException.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.StopArea;
import se.tormevik.washington.data.model.TransportLeg;
import se.tormevik.washington.utils.ZoneUtils;
import se.tormevik.washington.view.model.TravelPointViewModel;

public class TravelRouteMapper {
    private static final String BRIDGE_TYPE = "Bridge";
    private static final String FERRY_TYPE = "Ferry";

    private static final String DENMARK_DIRECTION = "TowardsDenmark";
    private static final String SWEDEN_DIRECTION = "TowardsSweden";

    /**
     * The private constructor leaves create as the only entry point.
     */
    private TravelRouteMapper() {
    }

    public static TicketConfig create(@NonNull TransportLeg dataModel, @Nullable final String offerId) throws IllegalArgumentException{
        // The check runs before any mapping, so a TicketConfig is never built without travel
        // points.
        if (AppUtils.isEmptyCollection(dataModel.getStopAreas())) {
            throw new IllegalArgumentException("Missing travel points");
        }

        List<TravelPointViewModel> travelPoints = new ArrayList<>();
        for (StopArea stopArea : dataModel.getStopAreas()) {
            // Every stop area becomes a point of type LOCATION that carries its id, name,
            // latitude, longitude and city.
            TravelPointViewModel travelPoint = TravelPointViewModel.Companion.fromPlace(stopArea.getId(),
                stopArea.getName(), LocationType.LOCATION, stopArea.getLatitude(), stopArea.getLongitude(),
                    stopArea.getCity());
            travelPoints.add(travelPoint);
        }

        ZoneUtils.TransportMode transportMode;
        // Calling equals on the constant makes a null mode fall through to UNDEFINED instead of
        // throwing. Matching is case-sensitive, so "bridge" also maps to UNDEFINED.
        if (BRIDGE_TYPE.equals(dataModel.getTransportMode())) {
            transportMode = ZoneUtils.TransportMode.BRIDGE;
        } else if (FERRY_TYPE.equals(dataModel.getTransportMode())) {
            transportMode = ZoneUtils.TransportMode.FERRY;
        } else {
            transportMode = ZoneUtils.TransportMode.UNDEFINED;
        }

        ZoneUtils.DirectionType direction;
        // Matching works the same way as for the mode: a null or unknown direction maps to NONE.
        if (DENMARK_DIRECTION.equals(dataModel.getDirection())) {
            direction = ZoneUtils.DirectionType.TO_DENMARK;
        } else if (SWEDEN_DIRECTION.equals(dataModel.getDirection())) {
            direction = ZoneUtils.DirectionType.TO_SWEDEN;
        } else {
            direction = ZoneUtils.DirectionType.NONE;
        }

        // offerId may be null and is passed through unchanged alongside the mapped values.
        return new TicketConfig(offerId, travelPoints, transportMode, direction);
    }
}
