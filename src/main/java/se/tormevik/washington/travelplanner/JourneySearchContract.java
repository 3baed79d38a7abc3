/*
 * Declares the journey-search operations a travel planner provides. Two methods start a search
 * through a JourneyApi: each takes origin and destination places plus timing and routing options,
 * and hands back a JourneyQuery through a callback. Two helpers filter journey view models and
 * build a JourneyQuery from a response and two travel points.
 */
package se.tormevik.washington.travelplanner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;

import se.tormevik.washington.data.model.JourneyQuery;
import se.tormevik.washington.data.model.Place;
import se.tormevik.washington.net.JourneyApi;
import se.tormevik.washington.net.ResultCallback;
import se.tormevik.washington.net.SecuredCallback;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.TravelPointViewModel;

public interface JourneySearchContract {

    /**
     * Takes a nullable date together with a separate useDateTime flag; the outcome arrives through
     * a SecuredCallback, and tag is an optional object supplied by the caller.
     */
    void requestJourneys(@NotNull JourneyApi journeyApi,
                         @NotNull Place origin,
                         @NotNull Place destination,
                         @Nullable Date dateTime,
                         boolean useDateTime,
                         int maxChanges,
                         @NotNull String preferWalking,
                         @NotNull String product,
                         int maxResults,
                         boolean allowZoneProducts,
                         boolean allowWaterProducts,
                         @NotNull SecuredCallback<JourneyQuery> resultCallback,
                         @Nullable Object tag);

    /**
     * Takes and returns non-null lists of journey view models.
     */
    @NotNull
    List<JourneyViewModel> filterJourneys(@NotNull List<JourneyViewModel> journeys, boolean useShortDetails);

    @NotNull
    JourneyQuery buildQuery(@NotNull JourneyQuery response, @NotNull TravelPointViewModel origin, @NotNull TravelPointViewModel destination);

    /**
     * Differs from requestJourneys by also taking a results list, a language, a filter and
     * formatting strings, and by reporting through a plain ResultCallback instead of a
     * SecuredCallback.
     */
    void searchJourneys(@NotNull JourneyApi api,
                        @NotNull List<JourneyViewModel> results,
                        @NotNull Place origin,
                        @NotNull Place destination,
                        boolean useDateTime,
                        boolean allowWalking,
                        int maxChanges,
                        int maxResults,
                        @NotNull String language,
                        @NotNull String filter,
                        int walkingSpeed,
                        boolean preferBikes,
                        boolean preferLessChanges,
                        @Nullable String calendarFormat,
                        @Nullable String dateTimeFormat,
                        @NotNull ResultCallback<JourneyQuery> callback,
                        @Nullable Object tag);
}
