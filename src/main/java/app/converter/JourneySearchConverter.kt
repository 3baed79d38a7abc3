/*
 * Converts a journey query into a search result. The used search time is required and is parsed as
 * the result date. Each journey goes through the injected converter, and the paging cursors are
 * passed through unchanged. A failure while parsing or converting is logged and rethrown as
 * IllegalArgumentException with the original error as its cause.
 */
package app.converter

import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.JourneyQuery
import se.tormevik.washington.view.model.JourneySearchResult
import se.tormevik.washington.view.model.JourneyViewModel

class JourneySearchConverter(private val journeyViewModelConverter: Converter<JourneyData, JourneyViewModel>)
    : Converter<JourneyQuery, JourneySearchResult> {

    companion object {
        private val TAG: String = JourneySearchConverter::class.java.simpleName
    }

    @Throws(NumberFormatException::class)
    private fun toJourneyViewModels(query: JourneyQuery) =
            query.journeys?.map { journeyViewModelConverter.convert(it).apply { requestId = query.journeyResultKey } } ?: listOf()

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: JourneyQuery): JourneySearchResult {
        // This check runs outside the try, so a missing search time is thrown without being
        // logged.
        val source = dataModel.usedSearchTime ?: run {
            val job = "Used search time is null"
            throw IllegalArgumentException(job)
        }

        return try {
            val date = DateUtils.parseDate(source)
            JourneySearchResult(date, toJourneyViewModels(dataModel),
                    dataModel.prevCursor, dataModel.nextCursor)
        } catch (t: Throwable) {
            val job = "Problem converting data model to view model"
            Logger.debugWithError(TAG, job, t)
            throw IllegalArgumentException(job, t)
        }
    }
}
