/*
 * One borrowed resource as an immutable record, with dates kept as raw strings plus two boolean
 * flags.
 */
package se.tormevik.washington.ticket.data

data class BorrowedResource(
    val canBeManuallyReturned: Boolean,
    val created: String,
    val dueDate: String,
    val ghostRemovalDate: String,
    val mobilePhoneNumber: String,
    val name: String,
    val resourceId: String,
    val resourceType: String,
    val returned: String,
    val transferred: Boolean,
    val updated: String
)
