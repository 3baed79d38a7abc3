/*
 * Turns a list of ticket pattern data models into a list of view-level TicketPattern values. It
 * keeps the input order. For each entry, the two color strings go through the injected
 * colorConverter. The direction is copied as it is. The from/to date strings become a ValidTime
 * through parseTimeRange. An empty input gives an empty list.
 */
package se.tormevik.washington.ticket

import app.converter.Converter
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import se.tormevik.washington.ticket.view.TicketPattern
import se.tormevik.washington.ticket.view.ValidTime
import java.text.ParseException

class TicketListConverter(private val colorConverter: Converter<String, Int>) : Converter<List<TicketPatternDataModel>, List<TicketPattern>> {

    /**
     * Parses both ends with DateUtils.parseDate. A ParseException from either one is logged and
     * then rethrown as IllegalArgumentException, which is the exception convert declares.
     */
    private fun parseTimeRange(fromDateTime: String, toDateTime: String): ValidTime {
        return try {
            ValidTime(
                    start = DateUtils.parseDate(fromDateTime),
                    end = DateUtils.parseDate(toDateTime)
            )
        }
        catch (e: ParseException) {
            Logger.debugWithError(TAG, "Can't parse valid time for ticket pattern", e)
            throw IllegalArgumentException("Can't parse valid time for ticket pattern", e)
        }
    }

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: List<TicketPatternDataModel>): List<TicketPattern> {
        // Entries are converted one by one. If any entry has an unparsable date, the exception
        // stops the whole map, so no partial list is returned.
        return dataModel.map {
            TicketPattern(
                    colorConverter.convert(it.leftColor),
                    colorConverter.convert(it.rightColor),
                    it.direction,
                    parseTimeRange(it.fromDateTime, it.toDateTime)
            )
        }
    }

    companion object {
        /**
         * The log tag is the class's simple name, "TicketListConverter".
         */
        private val TAG = TicketListConverter::class.java.simpleName
    }
}
