package se.tormevik.washington.inbox

/**
 * An entry shown in the inbox. The kinds of entries name their id, version and validity under
 * different members; each member answers null unless the entry has it.
 */
interface InboxEntry {
    val revisionId: String? get() = null
    val revisionVersion: String? get() = null
    val revisionTag: String? get() = null
    val validFrom: String? get() = null
    val validTo: String? get() = null
    val pushTag: String? get() = null
    val priorityCode: String? get() = null

    fun getId(): String? = null
    fun getIdText(): String? = null
    fun getVersionText(): String? = null
    fun getActiveFromDateTime(): String? = null
    fun getActiveToDateTime(): String? = null
    fun getCaseId(): String? = null
    fun getDeviationId(): String? = null
    fun getDetails(): String? = null
    fun getValidFromTime(): String? = null
    fun getValidToTime(): String? = null
    fun getPublishedFromValue(): String? = null
    fun getPublishedToValue(): String? = null
}
