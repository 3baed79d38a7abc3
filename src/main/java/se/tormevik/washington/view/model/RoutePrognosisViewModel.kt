/*
 * Describes one route prognosis entry with vehicle styling, a subscription id, a priority, a tag
 * and a list of versions. It sorts by the first version's timestamp and flattens its text for
 * searching.
 */
package se.tormevik.washington.view.model

import androidx.annotation.DrawableRes
import se.tormevik.washington.inbox.Taggable

data class RoutePrognosisViewModel(
        val id: String,
        @get:DrawableRes val vehicleIconRes: Int,
        val vehicleColor: Int,
        val vehicleName: String,
        val header: String,
        val deviationSubscriptionId: Int,
        val prio: Int,
        val isNew: Boolean,
        override val tag: String,
        val versions: List<Version>) : Comparable<RoutePrognosisViewModel>, Taggable {

    /**
     * Only the first version's timestamp is compared. Entries with no versions, or a null first
     * timestamp, sort before all others, and two such entries are equal.
     */
    override fun compareTo(other: RoutePrognosisViewModel): Int {
        val time1 = versions.firstOrNull()?.timeStamp
        val time2 = other.versions.firstOrNull()?.timeStamp
        return when {
            time1 == null && time2 == null -> 0
            time1 == null -> -1
            time2 == null -> 1
            else -> time1.compareTo(time2)
        }
    }

    /**
     * Joins header, vehicle name and each version's formatted timestamp and details, separated by
     * spaces. trim removes the trailing separator.
     */
    fun toSearchText(): String {
        val sb = StringBuilder()
        sb.append(header).append(" ")
        sb.append(vehicleName).append(" ")
        versions.forEach {
            sb.append(it.getFormattedTimeStamp()).append(" ")
            sb.append(it.details).append(" ")
        }
        return sb.toString().trim()
    }
}
