/*
 * Holds version details and formats the timestamp through DateUtils.formatTodayOrDate.
 */
package se.tormevik.washington.view.model

import java.util.Date
import se.tormevik.washington.DateUtils

data class Version(
    val timeStamp: Date,
    val details: String
) {
    fun getFormattedTimeStamp(): String = DateUtils.formatTodayOrDate(timeStamp)
}
