package se.tormevik.washington.data.model.purchase

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A position sent to the backend as {lat, lon}.
 */
data class LatLngCoordinate(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double
) : Serializable {

    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)
}
