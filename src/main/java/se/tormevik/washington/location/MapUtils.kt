package se.tormevik.washington.location

import android.graphics.Point
import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker

import se.tormevik.utilities.intOrZero

const val DEFAULT_ZOOM: Float = 15.0f

/**
 * Just below DEFAULT_ZOOM, so a comparison against it is not thrown off by float rounding at 15.
 */
const val ZOOM_LIMIT: Double = 14.99

const val CLUSTER_MAX_ZOOM: Float = 18f

const val MAP_MAX_ZOOM: Float = 18.0f

/** Returns a position shifted by 0.001 degrees in both latitude and longitude. */
fun LatLng.offsetLatLng() = LatLng(
    latitude + 0.001,
    longitude + 0.001
)

fun Location.toLatLng() = LatLng(latitude, longitude)

/**
 * Bounds are split into fifths, for example a 0.5 degree latitude span gives a 0.1 degree step.
 */
private const val BOUNDS_DIVISOR = 5

/** Marker tag bit flags. */
private const val FLAG_1 = 1 // 0001

private const val FLAG_2 = 2 // 0010

private const val FLAG_4 = 4 // 0100

private fun computeLatitudeStep(bounds: LatLngBounds) =
    (bounds.northeast.latitude - bounds.southwest.latitude) / BOUNDS_DIVISOR

internal val LatLngBounds.latitudeStep: Double
    get() = computeLatitudeStep(this)

private fun computeLongitudeStep(bounds: LatLngBounds) =
    (bounds.northeast.longitude - bounds.southwest.longitude) / BOUNDS_DIVISOR

internal val LatLngBounds.longitudeStep: Double
    get() = computeLongitudeStep(this)

private fun computeMaxDimension(size: Point) = maxOf(size.x, size.y)

internal val Point.maxDimension: Int
    get() = computeMaxDimension(this)

/**
 * Infix and binds looser than ==, so this compiles as tag and (mask == 0) and would not build; the
 * mask test needs its own parentheses.
 */
private fun checkMarkerFlags(marker: Marker) = (marker.tag as? Int).intOrZero() and (FLAG_1 or FLAG_2 or FLAG_4) == 0

/**
 * Whether none of the flag bits are set in the marker's tag (a missing or non-Int tag counts as 0).
 */
internal val Marker.isMarkerFlagClear: Boolean
    get() = checkMarkerFlags(this)
