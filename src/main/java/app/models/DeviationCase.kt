/*
 * Holds one deviation case as Gson reads it and presents it as an inbox entry, with the JSON keys
 * urgent, major and follow mapped onto the three flag fields. Read-only accessor properties hand
 * out the private constructor values, and setVersions is the only way to replace a value
 * afterwards. The priority code is worked out on every read from the app's stored tag list, so it
 * changes when that list changes.
 */
package app.models

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.inbox.InboxEntry
import se.tormevik.washington.injection.AppContainer

data class DeviationCase(
    private var versions: List<DeviationDetailDataModel>? = null,
    private val id: String? = null,
    private val header: String? = null,
    @SerializedName("urgent") private val isUrgent: Boolean? = null,
    @SerializedName("major") private val isMajor: Boolean? = null,
    @SerializedName("follow") private val isFollowable: Boolean? = null,
    override val pushTag: String? = null,
    private val timeStamp: String? = null,
) : InboxEntry {
    override var validFrom: String? = null
        private set
    override var validTo: String? = null
        private set

    override val priorityCode: String?
        // Details of the first version when the push tag is in the stored list, otherwise "99".
        get() {
            // A null tag list fails the == true check, so it also gives "99"; a null pushTag
            // matches only if the list holds null.
            return if (AppContainer.getAppDataStorageProvider().getTagList()
                    ?.contains(pushTag) == true
            ) {
                // Yields null when versions is null or the first version has no details.
                versions?.get(0)?.getDetails
            } else "99"
        }

    val headerValue: String?
        get() = header
    val caseIdValue: String?
        get() = id
    val pushTagValue: String?
        get() = pushTag
    val timeStampValue: String?
        get() = timeStamp
    val versionList: List<DeviationDetailDataModel>?
        get() = versions
    val followableFlag: Boolean?
        get() = isFollowable
    val majorFlag: Boolean?
        get() = isMajor
    val urgentFlag: Boolean?
        get() = isUrgent

    override fun getCaseId(): String? = id

    fun setVersions(versions: List<DeviationDetailDataModel>?) {
        this.versions = versions
    }

}
