package se.tormevik.washington.data.model.purchase

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * A position as the backend sends and takes it (circle origins, stop points). Equal when both
 * values are equal.
 */
data class LatLngCoordinate(
    val latitude: Double,
    val longitude: Double
) : Serializable {
    constructor(position: LatLng) : this(position.latitude, position.longitude)
}
