/*
 * Converts a subscriptions response into one SubscriptionViewModel per subscription, in order,
 * each holding its id, weekdays and one TravelLink per route link, with the last flag always true.
 * A missing subscription or route link list is treated as empty. Any ParseException from the date
 * parsing inside the mapping comes out of convert as IllegalArgumentException.
 */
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

class TravelListConverter : Converter<SubscriptionsResponseDataModel, List<SubscriptionViewModel>> {

    private val colorConverter = ColorConverter()

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: SubscriptionsResponseDataModel): List<SubscriptionViewModel> {
        try {
            return dataModel.subscription.orEmpty().map { convertGroup(it) }
        } catch (err: ParseException) {
            throw IllegalArgumentException(err)
        }
    }

    private fun convertGroup(group: SubscriptionData): SubscriptionViewModel {
        val routeLinks = group.subscriptionRouteLinks.orEmpty()
        return SubscriptionViewModel(group.id, group.weekDays, convertStops(routeLinks), true)
    }

    private fun convertStops(list: List<SubscriptionRouteLink>): List<TravelLink> {
        return list.map {
            // Missing stop names become empty strings. The line label joins name and number with a
            // space and trims the result, e.g. name "Buss" with no number gives "Buss". Departure
            // and arrival go in twice: as parsed dates, and as the raw strings at the end.
            TravelLink(
                it.fromStopName.orEmpty(),
                it.toStopName.orEmpty(),
                DateUtils.parseDate(it.departureTime.orEmpty()),
                DateUtils.parseDate(it.arrivalTime.orEmpty()),
                listOf(it.name.orEmpty(), it.number.orEmpty()).joinToString(" ").trim(),
                colorConverter.convert(it.color),
                AppContainer.settingsConfig.getIconResource(TravelMode.findByText(it.type)),
                it.lineNo,
                it.runNo,
                it.fromStopId.toString(),
                it.toStopId.toString(),
                it.type.orEmpty(),
                it.lineNumber,
                it.departureTime,
                it.arrivalTime
            )
        }
    }
}
