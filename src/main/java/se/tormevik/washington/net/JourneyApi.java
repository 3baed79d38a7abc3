/*
 * Client for the journey-planning endpoints. Each public method turns its arguments into a URL or
 * query parameters. It then passes them, with a callback, request tag and one of four response
 * parsers, to BackendApi. The parsers are built once in the constructor, one per result type, and
 * reused for the life of the instance. Endpoint paths come from the JourneyEndpoint enum and are
 * appended to the base URL by buildUrl. searchJourneyWithOptions also reads the dark-mode setting
 * from AppContainer at call time.
 */
package se.tormevik.washington.net;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.network.parse.GsonResponseParser;
import app.network.parse.ValidatingResponseParser;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.ParamsBuilder;
import se.tormevik.utilities.net.ResponseParser;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.data.model.OccupancyResponseDataModel;
import se.tormevik.washington.data.model.JourneyQuery;
import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.Place;
import se.tormevik.washington.data.model.RouteMapData;
import se.tormevik.washington.data.model.RoutePoints;
import se.tormevik.washington.injection.AppContainer;

public class JourneyApi {

    /**
     * Cap on decimals in formatted coordinates; further digits are rounded away.
     */
    private static final int MAX_FRACTION_DIGITS = 8;
    protected final BackendApi backendApi;
    private final ValidatingResponseParser<JourneyQuery> journeyCache;
    private final ValidatingResponseParser<RouteMapData> routesCache;
    private final ValidatingResponseParser<RoutePoints> searchProposalCache;
    private final ValidatingResponseParser<OccupancyResponseDataModel> occupancyCache;

    /**
     * All four parsers are created eagerly here, so the final fields are never null.
     */
    public JourneyApi(@NonNull BackendApi backendApi) {
        this.backendApi = backendApi;

        ResponseParser<JourneyQuery> journeyParser = new GsonResponseParser<>(JourneyQuery.class);
        journeyCache = new ValidatingResponseParser<>(journeyParser);
        ResponseParser<RouteMapData> routesParser = new GsonResponseParser<>(RouteMapData.class);
        routesCache = new ValidatingResponseParser<>(routesParser);
        ResponseParser<RoutePoints> searchProposalParser = new GsonResponseParser<>(RoutePoints.class);
        searchProposalCache = new ValidatingResponseParser<>(searchProposalParser);
        final ResponseParser<OccupancyResponseDataModel> occupancyParser = new GsonResponseParser<>(OccupancyResponseDataModel.class);
        occupancyCache = new ValidatingResponseParser<>(occupancyParser);
    }

    /**
     * The French locale gives a decimal comma, e.g. 59.32932349 becomes "59,32932349" and 18.25
     * becomes "18,25"; past eight fraction digits the value is rounded.
     */
    private String formatDecimal(double latOrLon) {
        // v2/journey endpoint does use coordinates with comma instead of dot
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.FRENCH);
        decimalFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        return decimalFormat.format(latOrLon);
    }

    /**
     * A LOCATION point is identified by its coordinates, e.g. lat 59.5 and lon 18.25 give
     * "59,5#18,25"; any other type, including a null type, falls back to id2.
     */
    private String pointToId(Place point) {
        return point.type == LocationType.LOCATION ?
                formatDecimal(point.lat) + "#" + formatDecimal(point.lon) : point.id2;
    }

    /**
     * Copies each query parameter name of the given URI, in order, into the parameters for
     * v2/JourneySearchProposal; for a repeated name, getQueryParameter supplies only the first
     * value.
     */
    public void searchJourneyProposal(@NonNull Uri searchJourneyProposal,
                                      @NonNull final ResultCallback<RoutePoints> cb, @Nullable final Object requestTag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        for (String key :
                searchJourneyProposal.getQueryParameterNames()) {
            params.put(key, searchJourneyProposal.getQueryParameter(key));
        }
        ApiRequestUrl request = new ApiRequestUrl(buildUrl(JourneyEndpoint.JOURNEY_SEARCH_PROPOSAL));
        backendApi.sendSimpleRequest(request, params, null, cb, searchProposalCache, requestTag, ApiRequest.RequestMethod.GET);
    }

    /**
     * Sends the caller's prepared body unchanged with POST to v2/Occupancy, parsed through
     * occupancyCache.
     */
    public void postOccupancy(final String body,
                              @NonNull final ResultCallback<OccupancyResponseDataModel> cb, @Nullable final Object requestTag) {
        ApiRequestUrl request = new ApiRequestUrl(buildUrl(JourneyEndpoint.OCCUPANCY));
        backendApi.sendGetRequest(
                request,
                null, body, cb, occupancyCache,requestTag, ApiRequest.RequestMethod.POST);
    }

    /**
     * Plain concatenation, so the base URL must end with a separator for paths such as v2/journey.
     */
    protected String buildUrl(Pathable path) {
        return backendApi.getBaseUrl() + path.getPath();
    }

    /**
     * The endpoint path is a format string, e.g. tripId "T1" and journeyNumber 3 give the base URL
     * followed by v1/journey/T1/journey/3.
     */
    public void getJourneyRoutes(@NonNull final String tripId, final int journeyNumber,
                                 @NonNull final ResultCallback<RouteMapData> cb, @Nullable final Object requestTag) {
        String format = buildUrl(JourneyEndpoint.SEARCH_JOURNEY_ROUTES);
        String url = String.format(format, tripId, journeyNumber);
        ApiRequestUrl request = new ApiRequestUrl(url);
        backendApi.sendSimpleRequest(request, null, null, cb, routesCache, requestTag, ApiRequest.RequestMethod.GET);
    }

    /**
     * Puts both coordinate pairs into the path with Java's default double formatting, which uses
     * dots, e.g. start 59.5, 18.0 gives v2/journey/59.5,18.0/ followed by the destination, unlike
     * the comma form that searchJourneyWithOptions sends.
     */
    public void searchJourney(double startLat, double startLon, double destLat, double destLon,
                              @NonNull final ResultCallback<JourneyQuery> cb,
                              @Nullable final Object requestTag) {
        String url = buildUrl(JourneyEndpoint.SEARCH_JOURNEY)
                + "/" + startLat + "," + startLon + "/" + destLat + "," + destLon;
        ApiRequestUrl request = new ApiRequestUrl(url);
        backendApi.sendSimpleRequest(request, null, null, cb, journeyCache, requestTag, ApiRequest.RequestMethod.GET);
    }

    public void searchJourneyWithOptions(@NonNull Place startPoint, @NonNull Place destPoint,
                                         @Nullable Date searchTime, boolean isArrivalTime,
                                         int journeysBefore, int journeysAfter,
                                         int excludedLineTypesSum,
                                         @Nullable String priority, @Nullable String walkSpeed,
                                         int maxWalkDistance, boolean allowWalkToOtherStop,
                                         boolean includeParatransit,
                                         @Nullable String prevCursor,
                                         @Nullable String nextCursor,
                                         @NonNull final ResultCallback<JourneyQuery> cb,
                                         @Nullable final Object requestTag) {
        // Point ids, point types (an empty string when null), arrival flag, dark mode and
        // walk-to-other-stop are always sent; the optional parameters below are added only when
        // set.
        ParamsBuilder builder = new ParamsBuilder()
                .put("fromPointId", pointToId(startPoint))
                .put("fromPointType", startPoint.type != null ? startPoint.type.toString() : "")
                .put("toPointId", "" + pointToId(destPoint))
                .put("toPointType", destPoint.type != null ? destPoint.type.toString() : "")
                .put("arrival", Boolean.toString(isArrivalTime))
                .put("darkTheme", Boolean.toString(AppContainer.getAppDataStorageProvider().isDarkModeEnabled()))
                .put("allowWalkToOtherStop", Boolean.toString(allowWalkToOtherStop));
        // Zero or a negative sum omits the filter.
        if (excludedLineTypesSum > 0) {
            builder.put("excludedLineTypes", String.valueOf(excludedLineTypesSum));
        }
        if (searchTime != null) {
            builder.put("journeyDateTime", DateUtils.formatIsoDateTime(searchTime));
        }
        // Both counts are sent when either is positive, e.g. 0 before and 3 after sends
        // journeysBefore=0 and journeysAfter=3.
        if (journeysAfter > 0 || journeysBefore > 0) {
            builder.put("journeysBefore", Integer.toString(journeysBefore));
            builder.put("journeysAfter", Integer.toString(journeysAfter));
        }
        if (priority != null) {
            builder.put("priority", priority);
        }
        if (walkSpeed != null) {
            builder.put("walkSpeed", walkSpeed);
        }
        if (nextCursor != null) {
            builder.put("nextCursor",nextCursor);
        }
        if (prevCursor != null) {
            builder.put("prevCursor", prevCursor);
        }
        // Sent on every call, including when zero.
        builder.put("maxWalkDistance", Integer.toString(maxWalkDistance));
        builder.put("includeParatransit", Boolean.toString(includeParatransit));

        LinkedHashMap<String, String> params = builder.build();
        ApiRequestUrl request = new ApiRequestUrl(buildUrl(JourneyEndpoint.SEARCH_JOURNEY));
        backendApi.sendSimpleRequest(request, params,
                null, cb, journeyCache, requestTag, ApiRequest.RequestMethod.GET);
    }

    /**
     * Relative endpoint paths that buildUrl appends to the base URL; SEARCH_JOURNEY_ROUTES holds
     * two %s slots, which getJourneyRoutes fills.
     */
    private enum JourneyEndpoint implements Pathable {
        SEARCH_JOURNEY("v2/journey"),
        SEARCH_JOURNEY_ROUTES("v1/journey/%s/journey/%s"),
        JOURNEY_SEARCH_PROPOSAL("v2/JourneySearchProposal"),
        FILTERS_LINE_TYPES("v1/LineTypeFilters"),
        OCCUPANCY("v2/Occupancy"),
        ;
        private final String mPath;

        JourneyEndpoint(String path) {
            mPath = path;
        }

        @NonNull
        @Override
        public String getPath() {
            return mPath;
        }
    }
}
