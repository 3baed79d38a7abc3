package app.converter

import java.text.ParseException
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel.SubscriptionData
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel.SubscriptionData.SubscriptionRouteLink
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.SubscriptionViewModel
import se.tormevik.washington.view.model.SubscriptionViewModel.TravelLink

/**
 * Converts deviation subscriptions to view models; a single bad date fails the whole list.
 */
class TravelListConverter : Converter<SubscriptionsResponseDataModel, List<SubscriptionViewModel>> {

    private val colorConverter = ColorConverter()

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: SubscriptionsResponseDataModel): List<SubscriptionViewModel> {
        try {
            // A null subscription list gives an empty result rather than an error.
            return dataModel.deviationSubscriptions.orEmpty().map { convertGroup(it) }
        } catch (err: ParseException) {
            throw IllegalArgumentException(err)
        }
    }

    private fun convertGroup(group: SubscriptionData): SubscriptionViewModel {
        val routeLinks = group.routeLinks.orEmpty()
        return SubscriptionViewModel(group.identifier, group.weekDayList, convertStops(routeLinks), true)
    }

    private fun convertStops(list: List<SubscriptionRouteLink>): List<TravelLink> {
        return list.map {
            TravelLink(
                it.fromStopNameValue.orEmpty(),
                it.toStopName.orEmpty(),
                DateUtils.parseDateWithZone(it.departureTimeValue.orEmpty()),
                DateUtils.parseDateWithZone(it.arrivalTimeValue.orEmpty()),
                listOf(it.nameValue.orEmpty(), it.numberValue.orEmpty()).joinToString(" ").trim(),
                colorConverter.convert(it.colorValue),
                AppContainer.settingsConfig.iconFor(TravelMode.fromString(it.type)),
                it.lineNoValue,
                it.runNumber,
                it.fromStopIdValue.toString(),
                it.toStopIdValue.toString(),
                it.type.orEmpty(),
                it.lineNumberText,
                it.departureTimeValue,
                it.arrivalTimeValue
            )
        }
    }
}
