/*
 * Adapts a JourneyApi backend to the JourneyDataProvider interface, turning backend data models
 * into view models delivered through ResultHandler callbacks. Each public method cancels pending
 * work under its request tag, builds an ErrorMappingDataProvider callback, then starts the backend
 * request. The callback's onSuccess converts the result, and its retry reissues the same call with
 * the same arguments. Backend errors are mapped with the ErrorData-to-ErrorViewModel converter and
 * the ApiResponseHandler given to the constructor. The two journey searches first resolve both
 * travel points to Place models and hand query building to the journey search contract from
 * AppContainer.
 */
package se.tormevik.washington.data.dataprovider;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.converter.ColorConverter;
import app.converter.Converter;
import app.converter.JourneyConverter;
import app.converter.JourneySearchConverter;
import app.converter.RouteConverter;
import app.converter.StopConverter;
import app.converter.TravelPointConverter;
import app.converter.TravelPointPairConverter;
import app.converter.TripsConverter;

import java.util.Date;
import java.util.List;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.data.model.OccupancyResponseDataModel;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.data.model.JourneyQuery;
import se.tormevik.washington.data.model.JourneySearchProposal;
import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.Place;
import se.tormevik.washington.data.model.RouteMapData;
import se.tormevik.washington.data.model.RoutePoints;
import se.tormevik.washington.data.model.RoutesFetchRequest;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.net.JourneyApi;
import se.tormevik.washington.search.JourneyPriority;
import se.tormevik.washington.search.JourneySearchParameters;
import se.tormevik.washington.search.WalkDistance;
import se.tormevik.washington.search.WalkSpeed;
import se.tormevik.washington.view.ErrorResponseFactory;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.ErrorViewModel;
import se.tormevik.washington.view.model.JourneySearchResult;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.OccupancyViewModel;
import se.tormevik.washington.view.model.RouteShape;
import se.tormevik.washington.view.model.TravelPointViewModel;

public class BackendJourneyDataProvider implements JourneyDataProvider {

    /**
     * Backend that every public method sends its request through, passing along the callback and
     * request tag.
     */
    private final JourneyApi backendApi;

    /**
     * Shared with each TravelPointPairConverter created in loadFromUri, which uses it to convert
     * the places in a RoutePoints result.
     */
    private final Converter<Place, TravelPointViewModel> travelPointConverter;
    /**
     * Converts the JourneyQuery that the journey search contract rebuilds into the
     * JourneySearchResult given to callers of both journey searches.
     */
    private final Converter<JourneyQuery, JourneySearchResult> journeyConverter;
    /**
     * Despite its name this maps ErrorData to ErrorViewModel, and it is handed to every
     * ErrorMappingDataProvider callback for error mapping.
     */
    private final Converter<ErrorData, ErrorViewModel> stopConverter;
    private final Converter<RouteMapData, RouteShape> journeyPathConverter;
    /**
     * Log tag used when a conversion inside a success callback throws.
     */
    private static final String TAG = "e";

    /**
     * Passed unchanged into every callback together with the error converter.
     */
    protected final ApiResponseHandler securityManager;

    @Override
    public void searchJourneys(@NonNull final RoutesFetchRequest request, @NonNull final ResultHandler<List<OccupancyViewModel>> resultHandler, @Nullable Object requestTag) {
        // Drop any pending requests registered under the same tag
        AppContainer.getDataProvider().cancel(requestTag);

        // A new TripsConverter is created for each success. Unlike the route and journey
        // callbacks, a conversion exception here is not caught inside onSuccess.
        ErrorMappingDataProvider<OccupancyResponseDataModel, List<OccupancyViewModel>> callback = new ErrorMappingDataProvider<OccupancyResponseDataModel, List<OccupancyViewModel>>(resultHandler, stopConverter, securityManager) {

            @Override
            public void onSuccess(@NonNull OccupancyResponseDataModel result) {
                resultHandler.onSuccess(new TripsConverter().convert(result));
            }

            @Override
            public void retry() {
                // Retrying re-enters the whole method, so the tag is cancelled again and a fresh
                // callback is registered for the new request.
                searchJourneys(request, resultHandler, requestTag);
            }
        };

        // The request body is the JSON produced by request.toJson2().
        backendApi.postOccupancy(request.toJson2(), callback, requestTag);
    }

    @Override
    public void loadTravelPoint(@NonNull String pointId, int pointType, @NonNull final ResultHandler<RouteShape> resultHandler, @Nullable final Object requestTag) {
        // Cancellation happens only when a tag is supplied, so untagged requests never cancel each
        // other.
        if (requestTag != null)
            AppContainer.getDataProvider().cancel(requestTag);

        ErrorMappingDataProvider<RouteMapData, RouteShape> callback = new ErrorMappingDataProvider<RouteMapData, RouteShape>(resultHandler, stopConverter, securityManager) {

            @Override
            public void onSuccess(@NonNull RouteMapData result) {
                // Catching Throwable turns any conversion failure into an execution error on the
                // handler instead of letting it escape the callback.
                try {
                    RouteShape routeShape = journeyPathConverter.convert(result);
                    resultHandler.onSuccess(routeShape);

                } catch (Throwable ex) {
                    Logger.error(TAG, "Failed to convert JourneyPathResultDataModel to JourneyPathViewModel", ex); // $NON-NLS-1$
                    resultHandler.onError(ErrorResponseFactory.executionError(ex));
                }
            }

            @Override
            public void retry() {
                loadTravelPoint(pointId, pointType, resultHandler, requestTag);
            }
        };

        // The point id and type are sent as given, and the RouteMapData result comes back through
        // the callback above.
        backendApi.getJourneyRoutes(pointId, pointType, callback, requestTag);
    }

    @Override
    public void filterJourneys(@NonNull final List<JourneyViewModel> journeys, @NonNull final TravelPointViewModel from, @NonNull final TravelPointViewModel to,
                               final boolean arriveBy, final int maxChanges, final boolean preferDirect, final int transferBuffer,
                               final boolean includeWalking, final boolean includeBikes, final @Nullable JourneySearchParameters parameters,
                               @Nullable String originFilter, @Nullable String destinationFilter,
                               @NonNull final ResultHandler<JourneySearchResult> resultHandler, @Nullable final Object requestTag) {
        if (requestTag != null)
            AppContainer.getDataProvider().cancel(requestTag);

        ErrorMappingDataProvider<JourneyQuery, JourneySearchResult> callback = new ErrorMappingDataProvider<JourneyQuery, JourneySearchResult>(resultHandler, stopConverter, securityManager) {

            @Override
            public void onSuccess(@NonNull JourneyQuery result) {
                try {
                    // The raw query is rebuilt by the contract using the original from and to view
                    // models before conversion, so the result refers to the points the caller
                    // chose.
                    result = AppContainer.getJourneySearchContract().buildQuery(result, from, to);
                    resultHandler.onSuccess(journeyConverter.convert(result));

                } catch (Throwable ex) {
                    Logger.error(TAG, "Failed to convert model", ex); // $NON-NLS-1$
                    resultHandler.onError(ErrorResponseFactory.executionError(ex));
                }
            }

            @Override
            public void retry() {
                filterJourneys(journeys, from, to, arriveBy, maxChanges, preferDirect, transferBuffer,
                        includeWalking, includeBikes, parameters, originFilter, destinationFilter, resultHandler, requestTag);
            }
        };

        // Both ends must resolve to a Place; a null result for either one takes the error branch
        // below.
        Place fromModel = resolveTravelPoint(from);
        Place toModel = resolveTravelPoint(to);

        if (fromModel != null && toModel != null) {
            // When parameters is null, the defaults are shortest-time priority, normal walk speed
            // and the default maximum walk distance. The existing journeys and the optional origin
            // and destination filters are handed to the contract together with the callback.
            AppContainer.getJourneySearchContract().searchJourneys(backendApi, journeys, fromModel, toModel, preferDirect, arriveBy, maxChanges, transferBuffer,
                    parameters != null ? parameters.getPriority().getParamValue() : JourneyPriority.SHORTEST_TIME.getParamValue(),
                    parameters != null ? parameters.getWalkSpeed().getParamValue() : WalkSpeed.NORMAL.getParamValue(),
                    parameters != null ? parameters.getMaxWalkDistance() : WalkDistance.DEFAULT.getValue(),
                    includeWalking, includeBikes, originFilter, destinationFilter, callback, requestTag);

        } else {
            // The failure is reported straight to the handler as an execution error, and no
            // backend request is made.
            resultHandler.onError(ErrorResponseFactory.executionError(new IllegalArgumentException("Bad point in searchJourneys call. No data model reference"))); // $NON-NLS-1$
        }
    }

    @Override
    public void loadJourneysByDate(@NonNull final TravelPointViewModel from, @NonNull final TravelPointViewModel to, final @Nullable Date departure, final boolean arriveBy, final int maxChanges,
                                     final boolean preferDirect, final boolean includeBikes, final @Nullable JourneySearchParameters parameters,
                                     @NonNull final ResultHandler<JourneySearchResult> resultHandler, @Nullable final Object requestTag) {
        if (requestTag != null)
            AppContainer.getDataProvider().cancel(requestTag);

        ErrorMappingDataProvider<JourneyQuery, JourneySearchResult> callback = new ErrorMappingDataProvider<JourneyQuery, JourneySearchResult>(resultHandler, stopConverter, securityManager) {

            @Override
            public void onSuccess(@NonNull JourneyQuery result) {
                try {
                    // Same rebuild-then-convert step as in filterJourneys, again guarded so
                    // failures reach the handler.
                    result = AppContainer.getJourneySearchContract().buildQuery(result, from, to);
                    resultHandler.onSuccess(journeyConverter.convert(result));

                } catch (Throwable ex) {
                    Logger.error(TAG, "Failed to convert JourneyDataModel to JourneyViewModel", ex); // $NON-NLS-1$
                    resultHandler.onError(ErrorResponseFactory.executionError(ex));
                }
            }

            @Override
            public void retry() {
                loadJourneysByDate(from, to, departure, arriveBy, maxChanges, preferDirect, includeBikes, parameters, resultHandler, requestTag);
            }
        };

        Place fromModel = resolveTravelPoint(from);
        Place toModel = resolveTravelPoint(to);

        if (fromModel != null && toModel != null) {
            // Uses requestJourneys rather than searchJourneys; departure may be null and is passed
            // through unchanged. Parameter defaults match those in filterJourneys.
            AppContainer.getJourneySearchContract().requestJourneys(backendApi, fromModel, toModel, departure, arriveBy, maxChanges,
                    parameters != null ? parameters.getPriority().getParamValue() : JourneyPriority.SHORTEST_TIME.getParamValue(),
                    parameters != null ? parameters.getWalkSpeed().getParamValue() : WalkSpeed.NORMAL.getParamValue(),
                    parameters != null ? parameters.getMaxWalkDistance() : WalkDistance.DEFAULT.getValue(),
                    preferDirect, includeBikes, callback, requestTag);

        } else {
            resultHandler.onError(ErrorResponseFactory.executionError(new IllegalArgumentException("Bad point in searchJourneys call. No data model reference"))); // $NON-NLS-1$
        }
    }

    @Override
    public void loadFromUri(@NonNull final Uri uri, @NonNull final ResultHandler<JourneySearchProposal> resultHandler, @Nullable final Object requestTag) {
        if (requestTag != null)
            AppContainer.getDataProvider().cancel(requestTag);

        ErrorMappingDataProvider<RoutePoints, JourneySearchProposal> callback = new ErrorMappingDataProvider<RoutePoints, JourneySearchProposal>(resultHandler, stopConverter, securityManager) {

            @Override
            public void onSuccess(@NonNull RoutePoints result) {
                // The result's points are converted as a pair into a JourneySearchProposal,
                // reusing the shared travel point converter.
                resultHandler.onSuccess(new TravelPointPairConverter(travelPointConverter).convert(result));
            }

            @Override
            public void retry() {
                loadFromUri(uri, resultHandler, requestTag);
            }
        };

        // The Uri is sent to the backend as is, and parsing it into route points happens there.
        backendApi.searchJourneyProposal(uri, callback, requestTag);
    }

    /**
     * Builds a coordinate-only place. For example, a point named Central at 57.7, 11.9 becomes a
     * Place with id2 "0", type LOCATION, lat 57.7, lon 11.9 and name Central.
     */
    private Place createLocationModel(TravelPointViewModel data) {
        Place model = new Place();
        // The fixed id "0" means the place is identified by its coordinates and name rather than
        // by a stored id.
        model.id2 = "0";
        model.type = LocationType.LOCATION;
        model.lat = data.getLatitude();
        model.lon = data.getLongitude();
        model.name = data.getName();
        return model;
    }

    // Plain locations are sent as coordinates instead of their stored data model
    private Place resolveTravelPoint(TravelPointViewModel point) {
        // A null point resolves to null, which callers report as a bad point.
        if (point == null)
            return null;

        // For every type other than LOCATION the stored data model is returned as is, so a missing
        // model there also yields null.
        Place model = point.getDataModel();
        if (point.getType() == LocationType.LOCATION)
            model = createLocationModel(point);
        return model;
    }

    /**
     * Converters are created once here and shared by all requests made through this instance.
     */
    public BackendJourneyDataProvider(@NonNull JourneyApi baseJourneyBackendApi, @NonNull ApiResponseHandler appSecurityManager) {
        this.backendApi = baseJourneyBackendApi;

        this.travelPointConverter = new TravelPointConverter();
        // Journey conversion is layered: JourneySearchConverter delegates each journey to a
        // JourneyConverter, which uses a ColorConverter.
        this.journeyConverter = new JourneySearchConverter(new JourneyConverter(new ColorConverter()));
        this.stopConverter = new StopConverter();
        this.journeyPathConverter = new RouteConverter();

        this.securityManager = appSecurityManager;
    }
}
