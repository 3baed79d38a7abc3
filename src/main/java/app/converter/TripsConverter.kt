/*
 * Maps each occupancy in the response to one occupancy view model, keeping the same order. Fields
 * are copied under new names: isGradeUnknown becomes occupancyNotSupported, and percentageFilled
 * becomes percentageFilledValue. An empty occupancy list gives an empty result.
 */
package app.converter

import se.tormevik.washington.data.model.OccupancyResponseDataModel
import se.tormevik.washington.view.model.OccupancyViewModel

class TripsConverter : Converter<OccupancyResponseDataModel, List<OccupancyViewModel>> {

    override fun convert(dataModel: OccupancyResponseDataModel): List<OccupancyViewModel> =
            dataModel
                    .occupancies
                    .map {
                        OccupancyViewModel(
                                departureTime = it.departureTime,
                                lineNumber = it.lineNo,
                                runNumber = it.runNo,
                                fromStop = it.fromStop,
                                toStop = it.toStop,
                                percentageFilledValue = it.percentageFilled,
                                occupancyNotSupported = it.isGradeUnknown
                        )
                    }
}
