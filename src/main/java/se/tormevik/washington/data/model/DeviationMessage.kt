/*
 * Holds one deviation notice as an InboxEntry, with Gson mapping each named JSON key onto a
 * nullable field. The constructor seeds header, subscription id, timestamp, case id and versions,
 * while the line and publish-time fields stay null until set, for example by deserialization. The
 * inbox accessors read these fields directly.
 */
package se.tormevik.washington.data.model

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.inbox.InboxEntry

class DeviationMessage @VisibleForTesting constructor(
    _header: String,
    deviationSubscriptionId: Int,
    _timeStamp: String,
    _deviationCaseId: String,
    _versions: MutableList<StatusInfo>
) : InboxEntry {
    @SerializedName("lineColor")
    var lineColor: String? = null

    @SerializedName("lineName")
    var lineName: String? = null

    @SerializedName("lineNo")
    var lineNumber: String? = null

    @SerializedName("lineType")
    var lineType: String? = null

    @SerializedName("publishedFromTime")
    var publishedFromTime: String? = null

    @SerializedName("publishedToTime")
    var publishedToTime: String? = null

    @SerializedName("header")
    var header: String? = _header

    @SerializedName("deviationSubscriptionId")
    var deviationSubscriptionId: Int? = deviationSubscriptionId

    @SerializedName("timeStamp")
    var timeStamp: String? = _timeStamp

    @SerializedName("deviationCaseId")
    var deviationCaseId: String? = _deviationCaseId

    @SerializedName("versions")
    var versions: MutableList<StatusInfo>? = _versions

    override fun getCaseId(): String? = deviationCaseId

    override fun getPublishedToValue(): String? = publishedToTime

    override fun getPublishedFromValue(): String? = publishedFromTime

    /**
     * Returns the first version's details, or null when versions is null or empty.
     */
    override fun getDetails(): String? {
        return if (versions.isNullOrEmpty())
            null
        else {
            versions!![0].details
        }
    }

    /**
     * Gives the same value as getCaseId.
     */
    override fun getDeviationId(): String? = deviationCaseId
}
