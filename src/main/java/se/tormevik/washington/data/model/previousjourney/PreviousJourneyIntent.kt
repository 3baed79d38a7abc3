/*
 * These functions write PreviousJourney endpoints into Intent extras and read them back. Each
 * point field goes under a prefix joined to a field key, such as FROM_NAME. getPreviousJourney
 * rebuilds a journey only when both prefixed points can be read. It stamps the result with the
 * current time, because lastUsed is not carried in the extras.
 */
package se.tormevik.washington.data.model.previousjourney

import android.content.Intent

import se.tormevik.washington.data.model.LocationType

private const val FROM_PREFIX = "FROM_"
private const val TO_PREFIX = "TO_"
private const val ID = "ID"
private const val NAME = "NAME"
private const val TYPE = "TYPE"
private const val LAT = "LAT"
private const val LON = "LON"
private const val AREA = "AREA"
private const val IS_MY_LOCATION = "IS_MY_LOCATION"
/**
 * This key has no prefix because there is one favourite flag per journey, not one per point.
 */
private const val IS_FAVOURITE = "IS_FAVOURITE"

fun Intent.putPoint(prefix: String, point: PreviousJourneyPoint) {
    putPointExtras(prefix, point)
}

fun Intent.getPreviousJourney(): PreviousJourney? {
    val fromPoint = readPoint(FROM_PREFIX) ?: return null
    val toPoint = readPoint(TO_PREFIX) ?: return null
    val isFavourite = getBooleanExtra(IS_FAVOURITE, false)
    return PreviousJourney(fromPoint, toPoint, isFavourite, System.currentTimeMillis())
}

private fun Intent.putPointExtras(prefix: String, point: PreviousJourneyPoint) {
    putExtra(prefix + ID, point.id)
    putExtra(prefix + NAME, point.name)
    putExtra(prefix + TYPE, point.type.name)
    putExtra(prefix + LAT, point.lat)
    putExtra(prefix + LON, point.lon)
    putExtra(prefix + AREA, point.area)
    putExtra(prefix + IS_MY_LOCATION, point.isMyLocation)
}

/**
 * Returns null when the id, name, type or area extra is missing, so a partly filled intent
 * produces no point.
 */
private fun Intent.readPoint(prefix: String): PreviousJourneyPoint? {
    val id = getStringExtra(prefix + ID) ?: return null
    val name = getStringExtra(prefix + NAME) ?: return null
    // valueOf throws IllegalArgumentException for an unknown type name rather than returning null.
    val type = getStringExtra(prefix + TYPE)?.let { LocationType.valueOf(it) } ?: return null
    // Missing coordinates read as 0.0 and do not cause a null return.
    val lat = getDoubleExtra(prefix + LAT, 0.0)
    val lon = getDoubleExtra(prefix + LON, 0.0)
    val area = getStringExtra(prefix + AREA) ?: return null
    val isMyLocation = getBooleanExtra(prefix + IS_MY_LOCATION, false)
    return PreviousJourneyPoint(id, name, type, lat, lon, area, isMyLocation)
}
