package app.converter

import se.tormevik.washington.data.model.DepartureResultModel
import se.tormevik.washington.view.model.OccupancyViewModel

/**
 * One occupancy view model per occupancy entry, in the same order.
 */
class TripsConverter : Converter<DepartureResultModel, List<OccupancyViewModel>> {

    override fun convert(dataModel: DepartureResultModel): List<OccupancyViewModel> =
            dataModel
                    .occupancies
                    .map {
                        OccupancyViewModel(
                                departureTime = it.departureTime,
                                lineNo = it.lineNo,
                                runNo = it.runNo,
                                fromStop = it.fromStop,
                                toStop = it.toStop,
                                percentageFilled = it.percentageFilled,
                                isOccupancyGradeUnknown = it.isGradeUnknown()
                        )
                    }
}
