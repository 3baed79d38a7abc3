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
     * Folds every field in with multiplier 31 and treats null as 0. Int arithmetic wraps silently
     * on overflow. For example, if only id = 2 is set, the result is 2 * 31^14, wrapped.
     */
    override fun hashCode(): Int {
        var result = id.intOrZero().times(31)
        result = result.plus(type?.hashCode().intOrZero()).times(31)
        result = result.plus(imageId.intOrZero()).times(31)
        result = result.plus(imageCacheTag?.hashCode().intOrZero()).times(31)
        result = result.plus(titleText?.hashCode().intOrZero()).times(31)
        result = result.plus(detailedText?.hashCode().intOrZero()).times(31)
        result = result.plus(backgroundColor?.hashCode().intOrZero()).times(31)
        result = result.plus(activeFromDateTime?.hashCode().intOrZero()).times(31)
        result = result.plus(activeToDateTime?.hashCode().intOrZero()).times(31)
        result = result.plus(action?.hashCode().intOrZero()).times(31)
        result = result.plus(textColor?.hashCode().intOrZero()).times(31)
        result = result.plus(actionParameters?.hashCode().intOrZero()).times(31)
        result = result.plus(order.intOrZero()).times(31)
        result = result.plus(version.intOrZero()).times(31)
        result = result.plus(image?.hashCode().intOrZero())
        return result
    }
}
