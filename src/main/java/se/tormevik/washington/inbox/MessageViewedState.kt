/*
 * Viewed-state record for one inbox revision; isNew starts true, and revisionVersion can be
 * changed in place.
 */
package se.tormevik.washington.inbox

data class MessageViewedState(
    override val revisionId: String?,
    override var revisionVersion: String?,
    override val revisionTag: String? = null,
    override val validFrom: String? = null,
    override val validTo: String? = null,
    var isNew: Boolean = true
) : InboxEntry
