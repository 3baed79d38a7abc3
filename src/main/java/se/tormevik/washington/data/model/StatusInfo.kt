/*
 * Gson-mapped status entry in which the constructor sets timeStamp and details, while prio stays
 * null unless deserialization fills it.
 */
package se.tormevik.washington.data.model

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName

class StatusInfo @VisibleForTesting constructor(_timeStamp: String, _details: String) {
    @SerializedName("prio")
    var prio: Int? = null

    @SerializedName("timeStamp")
    var timeStamp: String? = _timeStamp

    @SerializedName("details")
    var details: String? = _details

}
