package se.tormevik.washington.view.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import se.tormevik.washington.DateUtils

/**
 * Parcelable so a deviation can travel in a Bundle; every field, including details, must itself be
 * parcelable. The two request flags default to false and errorMessage to null.
 */
@Parcelize
data class Deviation(
    val id: String,
    val tag: String?,
    val title: String?,
    val timeStamp: String?,
    val isUrgent: Boolean?,
    val isMajor: Boolean?,
    val isFollowable: Boolean?,
    val details: List<DeviationDetail>?,
    val isFollowed: Boolean,
    val isNew: Boolean,
    val isOngoingFollowRequest: Boolean = false,
    val isOngoingUnfollowRequest: Boolean = false,
    val errorMessage: String? = null
) : Parcelable {
    /** The time stamp as the card shows it: the time today, else day, month and time. */
    val timestampText: String
        get() = timeStamp?.let { DateUtils.formatTodayOrDate(DateUtils.parseDate(it)) }.orEmpty()
}
