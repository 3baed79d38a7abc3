package se.tormevik.washington.ticket.data

import com.google.gson.annotations.SerializedName

import java.util.Date

import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.ticket.sync.TicketKind

/**
 * Metadata of a lent resource, together with a local pending state.
 */
data class ResourceMetadata(
    val resourceId: String,
    var resourceType: String,
    var dueDate: String,
    var created: String,
    var returned: String? = null,
    @SerializedName("updated")
    var lastUpdated: String? = null,
    var ghostRemovalDate: String? = null,
    var transferred: Boolean = false,
    @SerializedName("name")
    var loanerName: String? = null,

    @SerializedName("mobilePhoneNumber")
    var loanerPhoneNumber: String? = null,

    @SerializedName("available")
    var canBeManuallyReturned: Boolean = false,
) : BaseResultDataModel(), Comparable<ResourceMetadata> {

    /**
     * NONE means the entry mirrors server data; the other two mark local changes not yet
     * confirmed.
     */
    enum class PendingState {
        NONE, PENDING_LENT, PENDING_RETURNED
    }

    /**
     * Local optimistic state of this entry; not part of equals, hashCode or toString.
     */
    private var pendingState = PendingState.NONE

    /** True when this entry was created as pending lent. */
    fun isPendingLent(): Boolean = pendingState == PendingState.PENDING_LENT

    /**
     * True when this entry's return has been marked as pending.
     */
    fun isPendingReturned(): Boolean = pendingState == PendingState.PENDING_RETURNED

    /**
     * Marks this loan entry as pending return (optimistic).
     */
    fun markPendingReturned() {
        // There is no way back to NONE here; only a new instance, such as a copy, has NONE.
        pendingState = PendingState.PENDING_RETURNED
    }

    /**
     * Ordering uses resourceId alone, so two entries with the same id compare as 0 even when
     * equals is false because other fields differ.
     */
    override fun compareTo(other: ResourceMetadata): Int {
        return resourceId.compareTo(other.resourceId)
    }

    /**
     * The prefix reads ResourceMetadataDataModel, not the class name, and pendingState is left out
     * of the output.
     */
    override fun toString(): String {
        return "ResourceMetadataDataModel(resourceId=$resourceId, resourceType=$resourceType, dueDate=$dueDate, " +
            "created=$created, returned=$returned, lastUpdated=$lastUpdated, ghostRemovalDate=$ghostRemovalDate, " +
            "transferred=$transferred, loanerName=$loanerName, loanerPhoneNumber=$loanerPhoneNumber, " +
            "canBeManuallyReturned=$canBeManuallyReturned)"
    }

    companion object {

        /**
         * Creates an optimistic loan entry representing a just-lent resource,
         * marked as pending lent.
         */
        fun create(
            resourceId: String,
            resourceType: TicketKind,
            loanerName: String,
            number: String,
            dueDate: Date,
        ): ResourceMetadata {
            // The due date is formatted once and used for both dueDate and ghostRemovalDate, so
            // the two strings are always identical on a new entry.
            val dueDateString = DateUtils.formatIsoDateTime(dueDate)
            // The pending state is set after construction because it is a body property, so
            // equals, hashCode and copy never carry it; a copy starts at NONE again.
            return ResourceMetadata(
                resourceId = resourceId,
                resourceType = resourceType.name,
                dueDate = dueDateString,
                created = DateUtils.formatIsoDateTime(NtpTimeManager.getInstance().now()),
                returned = null,
                lastUpdated = null,
                ghostRemovalDate = dueDateString,
                transferred = false,
                loanerName = loanerName,
                loanerPhoneNumber = number,
                canBeManuallyReturned = false
            ).also { it.pendingState = PendingState.PENDING_LENT }
        }
    }
}
