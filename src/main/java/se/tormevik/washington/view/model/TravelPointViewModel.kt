/*
 * Models a trip origin or destination: a named stop or place, or a bare coordinate such as the
 * user's position. Companion factories build it and turn null names and cities into empty strings.
 * Gson maps each property to an m-prefixed JSON key, and the class is also Serializable. Points
 * flagged isMyLocation, and isChosenPosition checks, read localized strings through AppContainer,
 * so they need that context to be available.
 */
package se.tormevik.washington.view.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.injection.AppContainer

/**
 * Accuracy defaults to Float.MAX_VALUE, which hasAccuracy treats as "no accuracy known".
 */
data class TravelPointViewModel(
    @SerializedName("mId") val id: String,
    @SerializedName("mName") val name: String,
    @SerializedName("mType") val type: LocationType,
    @SerializedName("mLatitude") val latitude: Double,
    @SerializedName("mLongitude") val longitude: Double,
    @SerializedName("mCity") val city: String,
    @SerializedName("mIsMyLocation") val isMyLocation: Boolean = false,
    @SerializedName("mTravelPointDataModel") val dataModel: Place?,
    @SerializedName("mLocationAccuracy") val accuracy: Float = Float.MAX_VALUE
) : Serializable {

    /**
     * Computed once at construction. A point named "Station" in city "Town" gives "Station, Town".
     * With an empty city it gives just "Station".
     */
    val locationText: String = if (isMyLocation)
        AppContainer.getLocalizedContext()
            .getString(R.string.current_position)
    else
        name + if (city.isNotEmpty()) ", $city" else ""

    companion object {
        /**
         * Shared id for the user's current position, used by fromLocation and myLocation.
         */
        private const val MY_LOCATION_ID = "-12"

        /**
         * Id "-1", empty name, coordinates 0.0/0.0 and isMyLocation true, so equals matches it
         * with any other LOCATION point flagged isMyLocation.
         */
        fun unknown() = myLocationWith("-1", null)

        fun fromPlace(
            id: String,
            name: String?,
            type: LocationType,
            lat: Double,
            lon: Double,
            city: String?
        ): TravelPointViewModel {
            // Builds a Place from the same arguments; the city is set only on the view model, not
            // on the Place.
            val place = Place().apply {
                this.id2 = id
                this.type = type
                this.lat = lat
                this.lon = lon
                this.name = name
            }

            return TravelPointViewModel(
                id = id,
                name = name ?: "",
                type = type,
                latitude = lat,
                longitude = lon,
                city = city ?: "",
                dataModel = place
            )
        }

        /**
         * Returns null for a null location. Otherwise it returns a current-position point carrying
         * the device's reported accuracy.
         */
        fun fromLocation(location: Location?): TravelPointViewModel? {
            if (location != null) {
                return fromCoordinates(
                        MY_LOCATION_ID,
                        AppContainer.getLocalizedContext().getString(R.string.current_position),
                        location.latitude,
                        location.longitude,
                        location.accuracy
                )
            }
            return null
        }

        fun fromCoordinates(
                id: String,
                locationText: String?,
                latitude: Double,
                longitude: Double,
                accuracy: Float
        ): TravelPointViewModel {
            // Every point built here is a LOCATION flagged isMyLocation, with an empty city and no
            // Place, so its displayName is empty.
            return TravelPointViewModel(id, locationText ?: "", LocationType.LOCATION, latitude, longitude, "", true, null, accuracy)
        }

        /**
         * Unlike fromPlace, it takes the Place from the caller, and it leaves accuracy at the
         * default, so hasAccuracy is false.
         */
        fun fromStop(
                id: String,
                name: String?,
                type: LocationType,
                lat: Double,
                lon: Double,
                city: String?,
                dataModel: Place?
        ): TravelPointViewModel =
                TravelPointViewModel(id, name ?: "", type, lat, lon, city ?: "", false, dataModel)

        /**
         * Coordinates 0.0/0.0 and default accuracy, so hasAccuracy is false for these points.
         */
        private fun myLocationWith(
                id: String,
                name: String?
        ) = TravelPointViewModel(
                id = id,
                name = name ?: "",
                type = LocationType.LOCATION,
                latitude = 0.0,
                longitude = 0.0,
                city = "",
                isMyLocation = true,
                dataModel = null
        )

        fun myLocation() = myLocationWith(
                id = MY_LOCATION_ID,
                name = AppContainer.getLocalizedContext()
                        .getString(R.string.current_position)
        )
    }

    // Location points match by coordinates or when both are the user's position; others by id or by name and city.
    override fun equals(other: Any?): Boolean {
        if (other !is TravelPointViewModel) return false

        // Points of different types are never equal. For other types, an empty id is never enough
        // for a match, so two id-less points need the same name and city.
        return (type == other.type &&
            (when (type) {
                // Coordinates are compared with exact Double equality. Two points at the same spot
                // still differ when only one of them shows the chosen-position text.
                LocationType.LOCATION -> {
                    (latitude == other.latitude
                            && longitude == other.longitude
                            && isChosenPosition() == other.isChosenPosition())
                            || (isMyLocation && other.isMyLocation)
                }
                else -> {
                    (id == other.id && id.isNotEmpty())
                    || (name == other.name && city == other.city)
                }
            }))
    }

    /**
     * Converts to the Google Maps coordinate type.
     */
    fun toLatLng() = LatLng(latitude, longitude)

    /**
     * Empty for user-position points. Other points return the bare name without the city.
     */
    val displayName: String
        get() {
            if (isMyLocation) {
                return ""
            }

            return name
        }

    /**
     * Only fromLocation and fromCoordinates pass an accuracy; all other factories keep the
     * sentinel.
     */
    fun hasAccuracy() = accuracy != Float.MAX_VALUE

    /**
     * Compares against text in the current locale, so the result depends on the language in use.
     */
    fun isChosenPosition() = displayName == AppContainer.getLocalizedContext().getString(
            R.string.map_search_chosen_position)

    // Constant, since equals compares by differing fields depending on the type.
    override fun hashCode(): Int = 27

    /**
     * Lists the constructor properties only; locationText and displayName are left out.
     */
    override fun toString(): String {
        return "TravelPointViewModel(id=$id, name=$name, type=$type, latitude=$latitude, longitude=$longitude, city=$city, isMyLocation=$isMyLocation, dataModel=$dataModel, accuracy=$accuracy)"
    }


}
