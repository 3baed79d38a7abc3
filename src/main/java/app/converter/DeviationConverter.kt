/*
 * Builds the deviation view-model list from a deviation data model. Cases without a case ID or a
 * timestamp are dropped. Each remaining case gets a reformatted timestamp, its version list
 * converted to details, a followed flag from the stored tag list and an unread flag from the inbox
 * viewed state. The tag list is read once per convert call from the repository taken from
 * AppContainer when the converter is built. Detail entries without a timestamp are skipped, while
 * nothing here catches exceptions, so any date parsing error leaves convert unchanged.
 */
package app.converter

import app.models.DeviationCase
import app.models.DeviationDetailDataModel
import java.text.ParseException
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.dataprovider.TicketRepository
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.inbox.InboxViewedStateManager
import se.tormevik.washington.view.model.Deviation
import se.tormevik.washington.view.model.DeviationDetail
import se.tormevik.washington.view.model.DeviationList

/**
 * Converter class that is responsible for taking a DeviationList data model and converting it into a view model.
 */
class DeviationConverter : Converter<app.models.DeviationList, se.tormevik.washington.view.model.DeviationList> {

    /**
     * Resolved once when the converter is created, so this instance keeps using the provider it
     * got at that moment.
     */
    private val appDataStorageProvider: TicketRepository = AppContainer.appDataStorageProvider

    /**
     * Converts the incoming data model to a view model.
     */
    @Throws(IllegalArgumentException::class, ParseException::class)
    override fun convert(dataModel: app.models.DeviationList): se.tormevik.washington.view.model.DeviationList {

        // Read once per call so that every case is checked against the same tag list; isFavourite
        // accepts null and treats it as no favourites.
        val favouritesTag = getSelectedTagList()
        val deviationList = se.tormevik.washington.view.model.DeviationList()

        dataModel.values
                .orEmpty()
                // Ensure that no data model objects are null.
                // Inbox messages should always have the ID and timestamp parameter
                .filter { !(it.caseIdValue == null || it.timeStampValue == null) }
                // Convert to view model
                .forEach {
                    // orEmpty only satisfies the type here, because the filter above has already
                    // removed cases with a null timestamp.
                    val parsedTimestamp = DateUtils.parseDate(dateString = it.timeStampValue.orEmpty())
                    val formattedDateString = DateUtils.formatIsoDateTime(date = parsedTimestamp)

                    deviationList.addDeviation(
                            Deviation(
                                    id = it.caseIdValue.orEmpty(),
                                    tag = it.pushTagValue,
                                    title = it.headerValue,
                                    timeStamp = formattedDateString,
                                    isUrgent = it.urgentFlag,
                                    isMajor = it.majorFlag,
                                    isFollowable = it.followableFlag,
                                    details = it.versionList.toDeviationDetails(),
                                    isFollowed = it.isFavourite(favourites = favouritesTag),
                                    isNew = InboxViewedStateManager.isInboxMessageUnread(objectId = it.caseIdValue.orEmpty())
                            )
                    )
                }

        return deviationList
    }

    private fun DeviationDetailDataModel.toDeviationDetail(): DeviationDetail? {
        val timeStamp = getTimeStamp
        // A detail without a timestamp maps to null, so toDeviationDetails drops it through
        // mapNotNull instead of failing the whole case.
        if (timeStamp != null) {
            val parsedTimestamp = DateUtils.parseDate(dateString = timeStamp)

            return DeviationDetail(
                    timeStamp = parsedTimestamp,
                    message = getDetails,
                    priority = getPrio
            )
        }
        return null
    }

    private fun List<DeviationDetailDataModel>?.toDeviationDetails(): List<DeviationDetail> {
        // A null version list gives an empty detail list, so a Deviation never receives null
        // details.
        if (this == null) {
            return listOf()
        }
        return this.mapNotNull {
            it.toDeviationDetail()
        }
    }

    /**
     * With stored tags [A, B], a case whose pushTag is B counts as followed, while a null tag list
     * always gives false.
     */
    private fun DeviationCase.isFavourite(favourites: List<String>?) = favourites.orEmpty().contains(pushTag)

    private fun getSelectedTagList() = appDataStorageProvider.getTagList()
}
