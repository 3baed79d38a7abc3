/*
 * Checks paratransit booking from a journey search through to the stored booking, and the
 * arrival-date row that a Booking builds. The first test searches from the dashboard and reads the
 * fee from the booking card. It then opens the review through the card's button, finalizes, and
 * reads the stored bookings from the booking provider. The second test builds a Booking directly
 * and inspects the rows from createItems.
 */
package se.tormevik.washington.booking

import android.view.View
import android.widget.TextView
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.booking.Booking
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.journeys
import se.tormevik.washington.search.nav
import se.tormevik.washington.search.searchFromDashboard

/** Reviewing a found leg as a paratransit booking and storing it. */
@RunWith(RobolectricTestRunner::class)
class ReviewBookingTest {
    @Test
    fun reviewAndStoreABooking() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Bruksorten Centrum", "Sjöstaden Station")
        // first() throws if the search found no paratransit leg.
        val link = main.journeys().getSuggestions().flatMap { it.routeLinks }.first { it.isParatransit() }
        // the journey with a paratransit leg is offered on the booking card, whose button opens the review
        val list = main.findViewById<RecyclerView>(R.id.searchResultList)
        val fee = list.findViewById<TextView>(R.id.bookingPriceText).text.toString()
        AppStart.click(list.findViewById<View>(R.id.bookingCardButton))
        assertEquals(R.id.reviewBookingFragment, main.nav().currentDestination?.id)
        // the review page asks the charge that the card shows
        assertEquals("To pay", main.findViewById<TextView>(R.id.reviewBookingPriceLabel).text.toString())
        // Only the digits are compared, so differences in currency or spacing between the card and
        // the review page are ignored.
        assertEquals(fee.filter(Char::isDigit), main.findViewById<TextView>(R.id.reviewBookingPrice).text.toString().filter(Char::isDigit))
        AppStart.click(main.findViewById<View>(R.id.finalizeBookingButton))
        // first() takes the first list emitted by the bookings flow.
        val stored = runBlocking { AppContainer.getBookingProvider().getBookings().first() }
        assertEquals(1, stored.size)
        assertEquals("Bruksorten Centrum", stored[0].from)
        // The stored departure is expected to match the leg's time, read with
        // getTimeOrRealTime(true).
        assertEquals(link.fromValue.getTimeOrRealTime(true).time, stored[0].fromTime)
    }

    @Test
    fun aTripPastMidnightShowsTheArrivalDayUnderArrivalDate() = AppStart().use {
        // leaves at 23:30 today, arrives at 00:30 tomorrow
        val departure = GregorianCalendar(TimeZone.getTimeZone("Europe/Stockholm")).apply {
            time = NtpTimeManager.getInstance().now()
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 30)
        }.timeInMillis
        // 3_600_000 ms is one hour, so a departure at 23:30 arrives at 00:30 on the next day.
        val rows = Booking("Bruksorten Centrum", "Sjöstaden Station", departure, departure + 3_600_000, 0, 0, 0).createItems()
        // rows[2] is the third row that createItems returns.
        assertEquals("Arrival date", rows[2].title)
        assertEquals("Tomorrow", rows[2].value)
    }
}
