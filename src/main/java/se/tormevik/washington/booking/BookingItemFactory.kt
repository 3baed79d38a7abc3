/*
 * Turns a Booking into three summary rows, in this order: departure time, arrival time and date.
 * The row text comes from localized strings and from DateUtils formatting of the booking's
 * fromTime and toTime, both passed to Date as milliseconds. BookingListAdapter then displays the
 * rows.
 */
package se.tormevik.washington.booking

import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.booking.Booking
import se.tormevik.washington.injection.AppContainer

fun Booking.createItems(showIcons: Boolean = false): List<BookingListItem> {

    val departureTimeTitle = AppContainer.localizedContext.getString(R.string.book_paratransit_departure_time)
    val departureTimeValue = DateUtils.formatTime(Date(fromTime))
    // A value of 0 means no icon, and BookingListAdapter hides the image view in that case, so
    // with the default showIcons false every row is text only.
    val departureTimeIcon = if(showIcons) R.drawable.ic_clock else 0

    val arrivalTimeTitle = AppContainer.localizedContext.getString(R.string.book_paratransit_arrival_time)
    val arrivalTimeValue = DateUtils.formatTime(Date(toTime))
    val arrivalTimeIcon = if(showIcons) R.drawable.ic_clock else 0

    val dateTitle = AppContainer.localizedContext.getString(R.string.book_paratransit_arrival_date)
    // The date is taken from the arrival time, so a trip past midnight shows the arrival day
    // under the arrival date title.
    val dateValue = DateUtils.formatDayLabel(Date(toTime), true, true)
    val dateIcon =  if(showIcons) R.drawable.ic_calendar else 0

    // Each title is different, which matters because BookingListAdapter treats rows with equal
    // titles as the same item.
    return listOf(
        BookingListItem(departureTimeTitle, departureTimeValue, departureTimeIcon),
        BookingListItem(arrivalTimeTitle, arrivalTimeValue, arrivalTimeIcon),
        BookingListItem(dateTitle, dateValue, dateIcon),
    )

}
