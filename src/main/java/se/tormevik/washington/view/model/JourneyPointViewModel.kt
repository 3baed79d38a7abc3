/*
 * Models one stop of a journey with its scheduled time, delay in minutes and coordinates. A
 * delayed time is computed once when the point is built. Equality and hashing depend only on name
 * and city, so two points at the same stop but with different times or positions count as equal.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.PointDataModel

data class JourneyPoint(
    val name: String,
    val city: String?,
    val positionInfoValue: String?,
    val time: Date, //scheduled time
    val deviationInMinutes: Int,
    val longitude: Double,
    val latitude: Double,
    val hasCoordinate: Boolean,
    val hasPassedFlag: Boolean,
    val isTimeOmitted: Boolean,
    val originatingPoint: PointDataModel
) : Serializable {

    // scheduled time shifted by the deviation
    private val realTime: Date = Date(time.time + deviationInMinutes * 60000L)

    /**
     * A null or empty city leaves just the name; for example "A" with city "" gives "A".
     */
    fun label(): String {
        return if (city.isNullOrEmpty()) "$name" else "$name, $city"
    }

    /**
     * For example, a 10:00 time with a deviation of 3 gives 10:03 when useRealTime is true.
     */
    fun getTimeOrRealTime(useRealTime: Boolean) = if (useRealTime) realTime else time

    override fun toString(): String = label()

    // points are equal when name and city match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as JourneyPoint
        if (name != other.name) return false
        if (city != other.city) return false
        return true
    }

    /**
     * Built from name and city alone so that it agrees with equals.
     */
    override fun hashCode(): Int {
        return name.hashCode() * 31 + city?.hashCode().intOrZero()
    }
}
