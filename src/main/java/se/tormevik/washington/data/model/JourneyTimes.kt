/*
 * Holds a departure time and an arrival time as strings; both are set non-null by the constructor
 * but can later be assigned null.
 */
package se.tormevik.washington.data.model

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName

class JourneyTimes @VisibleForTesting constructor(_departureTime: String, _arrivalTime: String) {

    /**
     * SerializedName fixes the Gson key, so renaming this property keeps the same JSON field name.
     */
    @SerializedName("departureTime")
    var departureTime: String? = _departureTime
        get() = field
        set(value) {
            field = value
        }

    @SerializedName("arrivalTime")
    var arrivalTime: String? = _arrivalTime
        get() = field
        set(value) {
            field = value
        }

}
