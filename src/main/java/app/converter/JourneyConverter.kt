/*
 * Converts a parsed journey search result into the JourneyViewModel that the view layer shows.
 * convert drives the work: it turns the ordered legs into route link view models, then maps the
 * journey-level notices, change count, sales restriction, transport mode and border points. Each
 * leg produces its own link. When it hands over to a following non-walk leg at a stop with the
 * same name, it also produces a change link. Leg conversion reads its neighbours by index, so the
 * order of routeLinks decides which coordinates and change links appear. Colours come from the
 * injected colorConverter or from the default bar colour resource, read through AppContainer's app
 * context.
 */
package app.converter

import androidx.core.content.ContextCompat
import com.google.maps.android.PolyUtil
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.doubleOrZero
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.BorderPointDataModel
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.PointDataModel
import se.tormevik.washington.data.model.RouteLinkDataModel
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.data.model.isWalkLike
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.DateUtils
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.DisruptionInfo
import se.tormevik.washington.view.model.JourneyPoint
import se.tormevik.washington.view.model.JourneyStop
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LineViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteShape

/**
 * Holds no state other than colorConverter, which turns line colour strings into colour ints and
 * is also called with an empty string or null when a leg has no colour.
 */
class JourneyConverter(private val colorConverter: Converter<String?, Int>) : Converter<JourneyData, JourneyViewModel> {

    // Each leg is converted together with its neighbours, which supply walk coordinates and change links.
    private fun buildRouteLinkList(routeLinks: List<RouteLinkDataModel>?): List<RouteLinkViewModel> {
        // A null list gives an empty result. Each leg yields zero, one or two links, and flatten
        // keeps their order. For example, bus legs A and B that meet at a stop with the same name
        // give [A, change, B].
        return routeLinks
            ?.mapIndexed { index, current ->
                buildRouteLinks(
                    routeLinks.getOrNull(index - 1),
                    current,
                    routeLinks.getOrNull(index + 1)
                )
            }
            ?.flatten()
            ?: emptyList()
    }

    /**
     * Returns listOfNotNull of the leg link and the optional change link toward next, so the
     * result can be empty when the leg lacks its stops or line.
     */
    private fun buildRouteLinks(
        previous: RouteLinkDataModel?,
        current: RouteLinkDataModel,
        next: RouteLinkDataModel?
    ): List<RouteLinkViewModel> {
        val lineInfo = current.line

        var lineViewModel: LineViewModel? = null
        if (lineInfo != null) {
            // The line colour is used only when the mode's string form equals the raw type text,
            // ignoring case. Otherwise the leg gets the default bar colour, while outlineColor is
            // still converted from the data.
            val type = TravelMode.findByText(lineInfo.type)
            lineViewModel = LineViewModel(
                name = lineInfo.name ?: "",
                type = type,
                number = lineInfo.number ?: "",
                lineNumber = lineInfo.lineNo ?: "",
                lineNumberString = lineInfo.lineNoString ?: "",
                color = if (type.toString()
                        .equals(lineInfo.type, ignoreCase = true)
                ) this.colorConverter.convert(
                    lineInfo.color ?: ""
                ) else ContextCompat.getColor(
                    AppContainer.getAppContext(),
                    R.color.defaultBarBackgroundColor
                ),
                outlineColor = this.colorConverter.convert(lineInfo.outlineColor ?: ""),
                distance = lineInfo.distance ?: "",
                towards = lineInfo.towards ?: "",
                runNo = lineInfo.runNo ?: ""
            )
        }
        // A leg without line info is never treated as a walk, so its end points use the stops' own
        // coordinates.
        val isWalk = lineViewModel != null && lineViewModel.isWalk

        var routePath: RouteShape.RoutePath? = null
        val pathValue = current.path
        if (pathValue != null) {
            // The path is decoded as a Google encoded polyline. The raw colour string is kept on
            // the path and is not passed through colorConverter.
            routePath = RouteShape.RoutePath(
                PolyUtil.decode(pathValue)
                    .map { coordinate ->
                        RouteShape.RoutePath.RouteCoordinate(
                            coordinate.latitude,
                            coordinate.longitude
                        )
                    },
                current.line?.color
            )
        }

        // Walk legs take their end point coordinates from the decoded path.
        val firstCoord = routePath?.coordinates?.firstOrNull()
        val lastCoord = routePath?.coordinates?.lastOrNull()

        // tempLng and tempLat hold the first path point and become a walk leg's start; fromLng and
        // fromLat hold the last path point and become its end. Without a path, all four are 0.0.
        val tempLng = firstCoord?.lon.doubleOrZero()
        val tempLat = firstCoord?.lat.doubleOrZero()
        val fromLng = lastCoord?.lon.doubleOrZero()
        val fromLat = lastCoord?.lat.doubleOrZero()

        val fromStop = current.from
        // For a walk leg, hasCoordinate and the position come from the previous leg's end stop,
        // while the longitude and latitude come from the path. On the first leg previous is null,
        // so hasCoordinate is false even when a path exists.
        val from: JourneyPoint? = if (fromStop != null) {
            val fromCoordinate =
                if (isWalk) previous?.to?.coordinate else fromStop.coordinate
            JourneyPoint(
                name = fromStop.name,
                city = fromStop.city,
                positionInfoValue = if (isWalk) previous?.to?.pos else fromStop.pos,
                time = DateUtils.parseDate(fromStop.time),
                deviationInMinutes = parseDeviation(fromStop.deviation),
                longitude = if (isWalk) tempLng else fromCoordinate?.lon.doubleOrZero(),
                latitude = if (isWalk) tempLat else fromCoordinate?.lat.doubleOrZero(),
                hasCoordinate = fromCoordinate != null,
                hasPassedFlag = fromStop.passed,
                isTimeOmitted = fromStop.timeOmitted,
                originatingPoint = fromStop
            )
        } else null

        val toStop = current.to
        val to: JourneyPoint? = if (toStop != null) {
            // This mirrors the start point: a walk leg reads its position and hasCoordinate from
            // the next leg's start stop. On the last leg that stop is missing, so hasCoordinate is
            // false.
            val toCoordinate =
                if (isWalk) next?.from?.coordinate else toStop.coordinate
            JourneyPoint(
                name = toStop.name,
                city = toStop.city,
                positionInfoValue = if (isWalk) next?.from?.pos else toStop.pos,
                time = DateUtils.parseDate(toStop.time),
                deviationInMinutes = parseDeviation(toStop.deviation),
                longitude = if (isWalk) fromLng else toCoordinate?.lon.doubleOrZero(),
                latitude = if (isWalk) fromLat else toCoordinate?.lat.doubleOrZero(),
                hasCoordinate = toCoordinate != null,
                hasPassedFlag = toStop.passed,
                isTimeOmitted = toStop.timeOmitted,
                originatingPoint = toStop
            )
        } else null

        // A change link joins this leg's end stop with the next leg's start stop.
        val changeRouteLink: RouteLinkViewModel?
        if (next != null && this.isSameLine(current, next)) {
            // A shared coordinate is set only when the end position equals the next leg's start
            // position, and two null positions also compare equal. It comes from this leg's last
            // path point, or, when this leg has no path, from the next leg's first path point. A
            // path that decodes to no points leaves it null.
            var toCoordinate: PointDataModel.Coordinate? = null
            if (current.to?.pos == next.from?.pos) {
                if (routePath != null) {
                    val lastCoord2 = routePath.coordinates?.lastOrNull()
                    if (lastCoord2 != null) {
                        toCoordinate = PointDataModel.Coordinate(
                            lastCoord2.lat.doubleOrZero(),
                            lastCoord2.lon.doubleOrZero()
                        )
                    }
                } else if (next.path != null) {
                    val firstCoord2 =
                        RouteShape.RoutePath(
                            PolyUtil.decode(next.path)
                                .map { coordinate ->
                                    RouteShape.RoutePath.RouteCoordinate(
                                        coordinate.latitude,
                                        coordinate.longitude
                                    )
                                },
                            current.line?.color
                        ).coordinates?.firstOrNull()
                    if (firstCoord2 != null) {
                        toCoordinate = PointDataModel.Coordinate(
                            firstCoord2.lat.doubleOrZero(),
                            firstCoord2.lon.doubleOrZero()
                        )
                    }
                }
            }

            // With end stop "Central" at position "A" and next start "Central" at position "A",
            // the mode is Change. If the next start is at position "B", the mode is ChangeWalk.
            val changeTravelMode = when {
                current.to?.name == next.from?.name && current.to?.pos == next.from?.pos -> TravelMode.Change
                current.to?.name == next.from?.name -> TravelMode.ChangeWalk
                else -> TravelMode.Walk
            }

            val changeColor = ContextCompat.getColor(
                AppContainer.getAppContext().applicationContext,
                R.color.defaultBarBackgroundColor
            )

            // The change line is named after the mode's string form. Its outline colour is
            // whatever colorConverter returns for null.
            val changeLineModel = LineViewModel(
                name = changeTravelMode.toString(),
                type = changeTravelMode,
                number = "",
                lineNumber = "",
                lineNumberString = "",
                color = changeColor,
                outlineColor = this.colorConverter.convert(null),
                distance = "",
                towards = "",
                runNo = ""
            )

            // The start of the change link is this leg's end stop. When toCoordinate is set, both
            // ends share it and the link has zero length on the map; otherwise each end uses its
            // own stop coordinate.
            val changeStart: JourneyPoint? = if (toStop != null) {
                val startCoordinate = toCoordinate ?: toStop.coordinate
                JourneyPoint(
                    name = toStop.name,
                    city = toStop.city,
                    positionInfoValue = toStop.pos,
                    time = DateUtils.parseDate(toStop.time),
                    deviationInMinutes = parseDeviation(toStop.deviation),
                    longitude = startCoordinate?.lon.doubleOrZero(),
                    latitude = startCoordinate?.lat.doubleOrZero(),
                    hasCoordinate = startCoordinate != null,
                    hasPassedFlag = toStop.passed,
                    isTimeOmitted = toStop.timeOmitted,
                    originatingPoint = toStop
                )
            } else null

            val nextFromStop = next.from
            val changeEnd: JourneyPoint? = if (nextFromStop != null) {
                val endCoordinate = toCoordinate ?: nextFromStop.coordinate
                JourneyPoint(
                    name = nextFromStop.name,
                    city = nextFromStop.city,
                    positionInfoValue = nextFromStop.pos,
                    time = DateUtils.parseDate(nextFromStop.time),
                    deviationInMinutes = parseDeviation(nextFromStop.deviation),
                    longitude = endCoordinate?.lon.doubleOrZero(),
                    latitude = endCoordinate?.lat.doubleOrZero(),
                    hasCoordinate = endCoordinate != null,
                    hasPassedFlag = nextFromStop.passed,
                    isTimeOmitted = nextFromStop.timeOmitted,
                    originatingPoint = nextFromStop
                )
            } else null

            // The link is built only when both ends exist. Its data model is a new
            // RouteLinkDataModel spanning current.to to next.from with an empty id, and it carries
            // no disruptions, no tracking and no vehicle positions.
            changeRouteLink = if (changeStart != null && changeEnd != null) RouteLinkViewModel(
                id = "",
                fromValue = changeStart,
                toValue = changeEnd,
                lineValue = changeLineModel,
                disruptions = null,
                isCancelled = false,
                isTrackable = false,
                hasVehiclePositionSupport = false,
                dataModel = RouteLinkDataModel(
                    to = current.to,
                    from = next.from,
                    id = ""
                )
            ) else null
        } else {
            changeRouteLink = null
        }

        // This is null when the leg has no deviations or an empty list of them.
        val messages = current.getLegMessages()
        // A leg missing its from stop, to stop or line is dropped without any error, but its
        // change link can still be returned. The decoded path is attached after construction.
        val routeLink = if (from != null && to != null && lineViewModel != null) {
            RouteLinkViewModel(
                id = current.id ?: "",
                fromValue = from,
                toValue = to,
                lineValue = lineViewModel,
                disruptions = messages,
                isCancelled = current.isCancelled,
                isTrackable = current.isTrackable,
                hasVehiclePositionSupport = current.isVehiclePositionSupported,
                dataModel = current
            ).apply { this.routePath = routePath }
        } else null

        return listOfNotNull(routeLink, changeRouteLink)
    }

    /**
     * A null value gives 0. Text that is not an integer throws NumberFormatException, which
     * reaches convert's catch and is rethrown as IllegalArgumentException.
     */
    private fun parseDeviation(deviationValue: String?): Int {
        val deviation = deviationValue?.toInt()
        return deviation.intOrZero()
    }

    /**
     * Border points with a missing lat or lon get 0.0 for it; stopIndex is passed through
     * unchanged.
     */
    private fun mapWaypoints(wayPoints: List<BorderPointDataModel>) =
        wayPoints.map {
            JourneyStop(
                coordinate = LatLngCoordinate(it.lat.doubleOrZero(), it.lon.doubleOrZero()),
                stopIndex = it.stopIndex
            )
        }

    private fun RouteLinkDataModel.getLegMessages(): List<DisruptionInfo>? {
        // An empty list is turned into null, so callers only need to check for null.
        return this.deviations?.map { DisruptionInfo(it.text, it.prio) }?.takeIf { it.isNotEmpty() }
    }

    private fun JourneyData.getNotice(): DisruptionInfo? {
        // This is the single summarised notice for the whole journey, separate from the
        // per-journey list below.
        return deviationTag?.let { DisruptionInfo(it.text, it.prio) }
    }

    private fun JourneyData.getJourneyMessages(): List<DisruptionInfo>? {
        return deviationTags?.map { DisruptionInfo(it.text, it.prio) }?.takeIf { it.isNotEmpty() }
    }

    override fun convert(dataModel: JourneyData): JourneyViewModel {
        // Only leg building is guarded here. Failures in the journey-level mapping below propagate
        // unchanged.
        val routeLinks = try {
            buildRouteLinkList(dataModel.routeLinks)
        } catch (e: Exception) {
            Logger.debugWithError(TAG, "Problem with route link format", e)
            throw IllegalArgumentException("Problem with route link format", e)
        }
        // A missing or unparsable id or change count becomes 0. canBuyTicket is true exactly when
        // salesRestriction is null.
        return JourneyViewModel(
            indexInSearch = dataModel.id.intOrZero(),
            routeLinks = routeLinks,
            summarizedDisruption = dataModel.getNotice(),
            disruptions = dataModel.getJourneyMessages(),
            nrOfChanges = dataModel.noOfChanges.intOrZero(),
            canBuyTicket = dataModel.salesRestriction == null,
            salesRestriction = dataModel.salesRestriction,
            transportMode = ZoneUtils.TransportMode.parseJourneyResponeValue(dataModel.transportMode),
            isRequiresCrossCountyPurchase = dataModel.requiresCrossCountyPurchase,
            borderPoints = mapWaypoints(dataModel.borderPoints ?: emptyList()),
            journeyDataModel = dataModel
        )
    }

    // True when neither leg is a change or walk and the first leg ends at the stop where the second starts.
    private fun isSameLine(current: RouteLinkDataModel?, next: RouteLinkDataModel?): Boolean {
        // A null end stop name never matches, so such legs get no change link. Positions are not
        // compared here; buildRouteLinks uses them to choose between Change and ChangeWalk.
        return current != null && next != null && !TravelMode.findByText(current.line?.type).isWalkLike && !TravelMode.findByText(next.line?.type).isWalkLike && current.to?.name != null && current.to?.name == next.from?.name
    }

    companion object {
        /**
         * This is the tag passed to Logger when leg conversion fails.
         */
        private val TAG = JourneyConverter::class.java.getSimpleName()
    }
}
