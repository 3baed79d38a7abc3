package app.converter

import app.models.DeviationDataModel
import app.models.DeviationDetailDataModel
import app.models.DeviationListDataModel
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
class DeviationConverter : Converter<DeviationListDataModel, se.tormevik.washington.view.model.DeviationList> {

    /**
     * Read once when the converter is built, so every convert call uses the same repository.
     */
    private val appDataStorageProvider: TicketRepository = AppContainer.appDataStorageProvider

    /**
     * Converts the incoming data model to a view model.
     */
    @Throws(IllegalArgumentException::class, ParseException::class)
    override fun convert(dataModel: DeviationListDataModel): se.tormevik.washington.view.model.DeviationList {

        // Read before the loop so each deviation is checked against the same tag list.
        val favouritesTag = getSelectedTagList()
        val deviationList = se.tormevik.washington.view.model.DeviationList()

        dataModel.deviations
                .orEmpty()
                // Ensure that no data model objects are null.
                // Inbox messages should always have the ID and timestamp parameter
                .filter { !(it.id == null || it.timeStamp == null) }
                // Convert to view model
                .forEach {
                    // The timestamp is known to be non-null here, so the empty-string fallback
                    // never applies.
                    val parsedTimestamp = DateUtils.parseDateWithZone(timeText = it.timeStamp.orEmpty())
                    val formattedDateString = DateUtils.DateFormatter.formatIsoDate(dateTime = parsedTimestamp)

                    deviationList.addDeviation(
                            Deviation(
                                    id = it.id.orEmpty(),
                                    tag = it.tag,
                                    title = it.title,
                                    timestamp = formattedDateString,
                                    urgent = it.urgent,
                                    major = it.major,
                                    followable = it.followable,
                                    details = it.details.toDeviationDetails(),
                                    isTagged = it.isFavourite(favourites = favouritesTag),
                                    messageRead = InboxViewedStateManager.isInboxMessageUnread(objectId = it.id.orEmpty())
                            )
                    )
                }

        return deviationList
    }

    /**
     * Details without a timestamp give null and are left out by toDeviationDetails.
     */
    private fun DeviationDetailDataModel.toDeviationDetail(): DeviationDetail? {
        if (timeStamp != null) {
            val parsedTimestamp = DateUtils.parseDateWithZone(timeText = timeStamp)

            return DeviationDetail(
                    timeStamp = parsedTimestamp,
                    message = message,
                    priority = priority
            )
        }
        return null
    }

    /**
     * A null detail list gives an empty list, so the view model never holds null details.
     */
    private fun List<DeviationDetailDataModel>?.toDeviationDetails(): List<DeviationDetail> {
        if (this == null) {
            return listOf()
        }
        return this.mapNotNull {
            it.toDeviationDetail()
        }
    }

    /**
     * A null favourites list counts as no favourites, so nothing is tagged.
     */
    private fun DeviationDataModel.isFavourite(favourites: List<String>?) = favourites.orEmpty().contains(tag)

    private fun getSelectedTagList() = appDataStorageProvider.getTagList()
}
