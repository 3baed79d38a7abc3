package se.tormevik.washington.ticket.data

/**
 * Reference to a single resource with its usage and borrowing flags.
 */
data class ResourceRef(
    /** Time of the last update of this resource. */
    private val lastUpdated: String?,
    private val resourceId: String,
    private val resourceType: String,
    private val isUsed: Boolean = false,
    private val isBorrowed: Boolean
) {
    /**
     * All fields are private; these getters are the only access, and lastUpdated may be null.
     */
    fun getLastUpdatedValue(): String? {
        return lastUpdated
    }

    fun getResourceIdValue(): String {
        return resourceId
    }

    fun getResourceTypeValue(): String {
        return resourceType
    }

    fun isBorrowedValue(): Boolean {
        return isBorrowed
    }

    fun isUsedValue(): Boolean {
        return isUsed
    }
}
