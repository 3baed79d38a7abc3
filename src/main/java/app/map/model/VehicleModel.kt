package app.map.model

import com.google.android.gms.maps.model.LatLng

/**
 * Position and state of one vehicle; ghost vehicles stay in the list but are drawn half
 * transparent.
 */
data class VehicleModel(
    val runNo: Int,
    val lat: Double,
    val lon: Double,
    val heading: Int?,
    val ghost: Boolean
) {
    val hasHeading: Boolean
        get() = heading != null
    // Ghost vehicles are drawn half transparent.
    val alpha: Float
        get() = if (isVisible) 1f else 0.5f
    // Heading turned by 180 degrees, 0 when no heading is known.
    val rotationDegrees: Float
        get() = heading?.plus(180f) ?: 0f

    fun toLatLng(): LatLng = LatLng(lat, lon)
    val isVisible: Boolean
        get() = !ghost
}
