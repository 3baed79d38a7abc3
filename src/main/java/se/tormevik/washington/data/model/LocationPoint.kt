/*
 * Gson-mapped place that extends BaseResultDataModel, with an optional name, city, coordinates and
 * zoom level, where each field defaults to null.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName

open class LocationPoint(

    @SerializedName("name") val name: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("lat") val latitude: Double? = null,
    @SerializedName("lon") val longitude: Double? = null,
    @SerializedName("zoomLevel") val zoomLevel: Double? = null,

    ) : BaseResultDataModel() {

    /**
     * Constructor for callers that have no city, which passes null as the city to the primary
     * constructor.
     */
    constructor(name: String? = null, latitude: Double? = null, longitude: Double? = null, zoomLevel: Double? = null) : this(name, null, latitude, longitude, zoomLevel)

}
