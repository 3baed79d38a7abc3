/*
 * Converts a RouteLinkDataModel into the create-object used in a journey tracking request. It
 * yields null for links that are not trackable or whose run number fails to parse. Missing text
 * fields become empty strings, while the stop ids stay nullable.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.JourneyTrackingCreateRequest
import se.tormevik.washington.data.model.RouteLinkDataModel

/**
 * The log tag borrows the repository's class name, so mapping errors are logged under it.
 */
private val TAG = TrafficTrackingRepository::class.java.name

fun RouteLinkDataModel.toRouteLink() = mapRouteLink(this)

private fun mapRouteLink(routeLinkDataModel: RouteLinkDataModel): JourneyTrackingCreateRequest.RouteLinkCreateObject? {
    if (routeLinkDataModel.isTrackable) {
        try {
            val lineId = routeLinkDataModel.line?.lineNoString ?: ""
            // If runNo is text that is not a number, for example "12a", toInt throws
            // NumberFormatException and control moves to the catch below.
            val runNo = routeLinkDataModel.line?.runNo?.toInt()
            val runNoAsInt = runNo.intOrZero()
            val startTime = routeLinkDataModel.from?.time ?: ""
            val endTime = routeLinkDataModel.to?.time ?: ""
            val startStopId = routeLinkDataModel.from?.id
            val endStopId = routeLinkDataModel.to?.id
            val lineNo = routeLinkDataModel.line?.number ?: ""
            val from = routeLinkDataModel.from?.name ?: ""
            val to = routeLinkDataModel.to?.name ?: ""

            return JourneyTrackingCreateRequest.RouteLinkCreateObject(
                    lineId,
                    runNoAsInt,
                    startTime,
                    endTime,
                    startStopId,
                    endStopId,
                    lineNo,
                    from,
                    to
            )
        } catch (e: NumberFormatException) {
            // After logging, execution falls through to return null, so a bad link yields null
            // instead of an exception.
            val lineNo = routeLinkDataModel.line?.lineNo
            Logger.error(
                    TAG,
                    "Cannot parse lineNo or runNo from RouteLinkDataModel. lineNo=$lineNo , runNo=${routeLinkDataModel.line?.runNo}"
            )
        }
    }

    return null
}
