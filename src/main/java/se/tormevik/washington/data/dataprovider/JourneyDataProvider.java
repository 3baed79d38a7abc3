/*
 * Declares asynchronous journey lookups. Each method returns nothing and delivers its result or
 * error to a `ResultHandler` typed to that result. An extra Object id or tag travels with each
 * call so the caller can tell responses apart.
 */
package se.tormevik.washington.data.dataprovider;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

import se.tormevik.washington.data.model.JourneySearchProposal;
import se.tormevik.washington.data.model.RoutesFetchRequest;
import se.tormevik.washington.search.JourneySearchParameters;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.JourneySearchResult;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.OccupancyViewModel;
import se.tormevik.washington.view.model.RouteShape;
import se.tormevik.washington.view.model.TravelPointViewModel;

public interface JourneyDataProvider {

    /**
     * Results arrive as a list of occupancy view models, not journeys.
     */
    void searchJourneys(
            @NonNull RoutesFetchRequest fetchRequest,
            @NonNull final ResultHandler<List<OccupancyViewModel>> viewCallback,
            @Nullable final Object callbackId) ;

    /**
     * `transportMode` is a plain int whose allowed values this interface does not define.
     */
    void loadTravelPoint(
            @NonNull final String travelPointNodeId,
            final int transportMode,
            @NonNull final ResultHandler<RouteShape> viewCallback,
            @Nullable final Object callbackTag) ;

    /**
     * Takes already loaded journeys plus the endpoints and search options, and answers with a
     * `JourneySearchResult`. Unlike the other methods, its callback id carries no nullability
     * annotation.
     */
    void filterJourneys(@NonNull final List<JourneyViewModel> journeys, @NonNull final TravelPointViewModel fromId, @NonNull final TravelPointViewModel toId, final boolean departureTimeSet, final int searchTimeType, final boolean journeyOn, final int minimumWalkDistance, final boolean usePreferredVehicleTypes, final boolean usePreferredAlternativeServiceResources, @Nullable final JourneySearchParameters searchParameters, @Nullable String recGuid, @Nullable String recType, @NonNull final ResultHandler<JourneySearchResult> viewCallback, final Object callbackId);

    void loadJourneysByDate(@NonNull TravelPointViewModel from, @NonNull TravelPointViewModel to, @Nullable Date dateTime, final boolean usePreferredVehicleTypes, final int timeType, final boolean isBus, final boolean isTrain, @Nullable JourneySearchParameters journeySearchParameters, @NonNull ResultHandler<JourneySearchResult> viewCallback, @Nullable Object callbackId);

    /**
     * Turns a Uri into a `JourneySearchProposal` that is delivered through the handler.
     */
    void loadFromUri(@NonNull Uri uri, @NonNull ResultHandler<JourneySearchProposal> viewCallback, @Nullable Object callbackTag);
}
