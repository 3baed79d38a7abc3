package app.models

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.InfoObjectImage
import se.tormevik.washington.inbox.InboxEntry

/**
 * Fields are JvmField, so Java code sees plain public fields. The interface getters below expose
 * them as text.
 */
class InboxItem : InboxEntry {
    /**
     * id of item
     */
    @kotlin.jvm.JvmField var id: Int? = null
    /**
     * type of item
     */
    @kotlin.jvm.JvmField var type: String? = null

    // section-image
    /**
     * image id
     */
    @kotlin.jvm.JvmField var imageId: Int? = null
    @kotlin.jvm.JvmField var imageCacheTag: String? = null

    // header-text
    /**
     * title text
     */
    @kotlin.jvm.JvmField var titleText: String? = null
    /**
     * text to present
     */
    @kotlin.jvm.JvmField var detailedText: String? = null

    // desc
    /**
     * background color
     */
    @kotlin.jvm.JvmField var backgroundColor: String? = null
    /**
     * Active window bounds are kept as raw strings. The interface getters return them unchanged.
     */
    @kotlin.jvm.JvmField var activeFromDateTime: String? = null
    @kotlin.jvm.JvmField var activeToDateTime: String? = null

    // action
    /**
     * action type
     */
    @kotlin.jvm.JvmField var action: String? = null
    @kotlin.jvm.JvmField var textColor: String? = null

    // action parameters
    class ActionParameters {
        /**
         * action parameter id
         */
        @kotlin.jvm.JvmField var id: String? = null
    }
    @kotlin.jvm.JvmField var actionParameters: ActionParameters? = null

    // images
    @kotlin.jvm.JvmField var image: InfoObjectImage? = null
    @kotlin.jvm.JvmField var order: Int? = null
    @kotlin.jvm.JvmField var version: Int? = null
    /**
     * Decimal text of the numeric id, or null when id is unset.
     */
    override fun getId(): String? = id?.toString()

    override fun getActiveToDateTime(): String? = activeToDateTime

    override fun getActiveFromDateTime(): String? = activeFromDateTime

    /**
     * Null when version is unset, never "0".
     */
    override fun getVersionText(): String? = version?.toString()

    /**
     * Same text as getId.
     */
    override fun getIdText(): String? = id?.toString()

    /**
     * Identity depends on id alone, so two items with null ids are equal.
     */
    override fun equals(other: Any?): Boolean =
        (other is InboxItem) && other.id == this.id

    /**
     * Uses the id alone, as equals does, and treats a null id as 0.
     */
    override fun hashCode(): Int = id.intOrZero()
}
