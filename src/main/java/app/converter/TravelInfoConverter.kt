/*
 * Converts inbox items into info view models one at a time, so a single bad item fails the whole
 * list. Each item must have both an active-from and an active-to timestamp, and both are parsed
 * into dates. Other missing fields fall back to zero, empty strings or Int.MIN_VALUE. The unread
 * flag comes from the inbox viewed state, looked up by the item's id turned into a string. Parse
 * errors are rethrown as IllegalArgumentException, so callers only have to handle one exception
 * type.
 */
package app.converter

import app.models.InboxItem
import java.text.ParseException
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.inbox.InboxViewedStateManager
import se.tormevik.washington.view.model.ImageInfo
import se.tormevik.washington.view.model.InfoObjectViewModel

/**
 * Converters class responsible for converting data model for messages to view models for messages.
 */
class TravelInfoConverter : Converter<List<InboxItem>, List<InfoObjectViewModel>> {

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModels: List<InboxItem>): List<InfoObjectViewModel> {
        return dataModels.map { dataModel -> dataModel.toInfoViewModel() }
    }

    /**
     * Converts one object.
     */
    @Throws(IllegalArgumentException::class)
    private fun InboxItem.toInfoViewModel(): InfoObjectViewModel {
        try {
            // Both bounds are required, and the message includes both values; this exception is
            // not a ParseException, so it passes through the catch below unchanged.
            if (this.activeFromDateTime == null || this.activeToDateTime == null) {
                throw IllegalArgumentException("From/to date was null. From: ${this.activeFromDateTime} To: ${this.activeToDateTime}")
            }

            val fromDateParsed = DateUtils.parseDate(this.activeFromDateTime!!)
            val toDateParsed = DateUtils.parseDate(this.activeToDateTime!!)

            // Missing order and version become Int.MIN_VALUE, so they sort ahead of any real value
            // in an ascending sort. The unread lookup uses the same intOrZero id as the id field,
            // so a missing id is looked up as "0".
            return InfoObjectViewModel(
                    id = this.id.intOrZero(),
                    type = this.type.orEmpty(),
                    imageId = this.imageId.intOrZero(),
                    titleText = this.titleText.orEmpty(),
                    detailedText = this.detailedText.orEmpty(),
                    backgroundColor = this.backgroundColor.orEmpty(),
                    activeFrom = fromDateParsed,
                    activeTo = toDateParsed,
                    action = this.action.orEmpty(),
                    actionParameterId = this.actionParameters?.id.orEmpty(),
                    order = this.order ?: Int.MIN_VALUE,
                    version = this.version ?: Int.MIN_VALUE,
                    textColor = this.textColor.orEmpty(),
                    image = ImageInfo(this.image),
                    isNew = InboxViewedStateManager.isDeviationMessageUnread(id = this.id.intOrZero().toString())
            )
        } catch (e: ParseException) {
            // Only the parse exception's message is carried over, not the exception itself as a
            // cause.
            throw IllegalArgumentException("Error when parsing info objects " + e.message)
        }
    }
}
