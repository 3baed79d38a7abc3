/*
 * Describes a favourite location by name and optional id, defaulting to a stop area at latitude
 * and longitude zero.
 */
package se.tormevik.washington.data.model.previousjourney

import com.google.android.gms.maps.model.LatLng

import se.tormevik.washington.data.model.LocationType

data class DebugFavouriteData(
        val name: String,
        val id: String? = null,
        val type: LocationType = LocationType.STOP_AREA,
        val latLng: LatLng = LatLng(0.0, 0.0)
)
