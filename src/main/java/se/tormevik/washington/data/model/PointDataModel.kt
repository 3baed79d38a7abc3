/*
 * Serializable point on a route with a time, a deviation, a position and an optional coordinate.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PointDataModel(
        @JvmField
        var name: String,
        @JvmField
        val time: String,
        @JvmField
        val deviation: String?,
        val pos: String?,
        val city: String?,
        val coordinate: Coordinate?,
        val passed: Boolean = false,
        @SerializedName("id2")
        val id: String?,
        val timeOmitted: Boolean = false) : Serializable {

    /**
     * Built without arguments, this gives lat 0.0 and lon 0.0. It is Serializable so that the
     * outer model can carry it.
     */
    data class Coordinate(var lat: Double = 0.toDouble(),
                                    var lon: Double = 0.toDouble()) : Serializable {
        override fun toString(): String {
            return "Coordinate(lat=$lat, lon=$lon)"
        }
    }

    override fun toString(): String {
        return "PointDataModel(name=$name, time=$time, deviation=$deviation, pos=$pos, city=$city, coordinate=$coordinate, passed=$passed, id=$id, timeOmitted=$timeOmitted)"
    }


}
