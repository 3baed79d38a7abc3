/*
 * Converts a route link's stops, in order, into a StopDetailsViewModel, passing the refresh rate
 * through unchanged.
 */
package app.converter

import java.text.ParseException
import se.tormevik.washington.data.model.RouteLinkStopDataModel
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.data.model.toStopTimeDto

class ScheduleConverter : Converter<RouteLinkStopDataModel, StopDetailsViewModel> {

    @Throws(IllegalArgumentException::class)
    private fun convertItems(routeLink: RouteLinkStopDataModel): List<StopDetailsViewModel.Stop> {
        try {
            return routeLink.stops.map {
                // The first time slot of each Stop gets the converted arrival and the second the
                // converted departure; either is null when that time is missing, and a missing
                // name becomes an empty string.
                val time = it.arrival?.toStopTimeDto()
                val arrivalTime = it.departure?.toStopTimeDto()

                StopDetailsViewModel.Stop(
                    it.name.orEmpty(),
                    time,
                    arrivalTime)
            }
        } catch (err: ParseException) {
            throw IllegalArgumentException("Invalid date format")
        }
    }

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: RouteLinkStopDataModel): StopDetailsViewModel {
            return StopDetailsViewModel(convertItems(dataModel), dataModel.refreshRateSeconds)
    }
}
