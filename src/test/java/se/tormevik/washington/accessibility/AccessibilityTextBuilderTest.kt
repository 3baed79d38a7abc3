/*
 * Checks the spoken journey label that AccessibilityTextBuilder produces. Each expected label is
 * assembled from the same string resources the builder uses and joined with single spaces, so the
 * tests check the order and choice of phrases rather than the wording. The first test covers
 * walking, two transfers (one cancelled), arrival and a minutes-only duration. The second covers
 * the phrases that lead the label (delay and cancelled departures), the original departure time,
 * and a duration with hours.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.ostgotatrafiken.washington.R

@RunWith(RobolectricTestRunner::class)
class AccessibilityTextBuilderTest {
    /**
     * Robolectric's application context resolves the R.string resources for both the builder and
     * the expected text.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun journeyLabelSpeaksWalkTransfersArrivalAndDurationInTravelOrder() {
        val label = AccessibilityTextBuilder(
            ArrivalInfo("10:40", "Centralen"),
            TravelDuration(0, 25),
            WalkDepartureData("10:05", "300 m", "Torget", "10:12", "Bus 3")
        )
            .addStop("Resecentrum", "Train 12")
            .addStop("Hamnen", "Bus 8", cancelled = true, note = "Replaced by taxi")
            .getLabel(context)

        // The expected order is walk to stop, walk departure, each transfer in the order addStop
        // was called, the cancellation phrase, arrival, then duration. TravelDuration(0, 25) has
        // no hours, so only the minutes phrase is expected, with 25 passed as the string "25".
        val expected = listOf(
            context.getString(R.string.journey_walk_distance_to_stop, "10:05", "300 m", "Torget"),
            context.getString(R.string.journey_walk_departure_time_vehicle, "10:12", "Bus 3"),
            context.getString(R.string.journey_transfer_to_vehicle_info, "Resecentrum", "Train 12"),
            context.getString(R.string.journey_transfer_to_vehicle_info, "Hamnen", "Bus 8"),
            // A cancelled transfer speaks the cancellation instead of its note.
            context.getString(R.string.journey_transfer_to_vehicle_cancelled),
            context.getString(R.string.journey_arrival_info, "10:40", "Centralen"),
            context.getString(R.string.journey_travel_duration_minutes, "25")
        ).joinToString(" ")
        assertEquals(expected, label)
    }

    @Test
    fun delayedDepartureIsAnnouncedFirstAndHoursAreSpokenWhenPresent() {
        val label = AccessibilityTextBuilder(
            ArrivalInfo("13:05", "Hamnen"),
            TravelDuration(1, 5),
            WalkDepartureData("11:50", "100 m", "Torget", "12:00", "Bus 3", originalDeparture = "11:55")
        ).markCancelled().getLabel(context)

        // Giving originalDeparture ("11:55" against a departure of "12:00") is expected to put the
        // delay phrase first. markCancelled adds the cancelled-departures phrase second, and the
        // original time is spoken between the walk and the vehicle departure. TravelDuration(1, 5)
        // selects the hours-and-minutes phrase with "1" and "5".
        val expected = listOf(
            context.getString(R.string.journey_delay),
            context.getString(R.string.journey_contains_cancelled_departures),
            context.getString(R.string.journey_walk_distance_to_stop, "11:50", "100 m", "Torget"),
            context.getString(R.string.journey_walk_original_departure, "11:55"),
            context.getString(R.string.journey_walk_departure_time_vehicle, "12:00", "Bus 3"),
            context.getString(R.string.journey_arrival_info, "13:05", "Hamnen"),
            context.getString(R.string.journey_travel_duration_hours_and_minutes, "1", "5")
        ).joinToString(" ")
        assertEquals(expected, label)
    }
}
