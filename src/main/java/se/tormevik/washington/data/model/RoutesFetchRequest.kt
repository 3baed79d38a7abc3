/*
 * Turns the route links of the given journeys into occupancy requests and serializes them as JSON.
 * The init block builds journeysToFetch once, in journey order and then link order, and toJson2
 * only reads that list.
 */
package se.tormevik.washington.data.model

import com.google.gson.GsonBuilder
import java.util.Collections
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

class RoutesFetchRequest(
        val journeys: List<JourneyViewModel>) {

    internal val journeysToFetch: List<OccupancyRequest>

    init {
        val routeLinkListVMs = ArrayList<RouteLinkViewModel>()
        journeys.forEach { journeyVM ->
            routeLinkListVMs.addAll(journeyVM.routeLinks)
        }
        // Only links whose component10() is null reach the filter below. For example, three such
        // links with one cancelled give at most two requests. A missing time, line number or run
        // number is sent as an empty string, and the link is still kept.
        journeysToFetch = routeLinkListVMs.filter{ it.component10() == null }
            .map { routeLink ->
                val dataModel = routeLink.dataModel
                dataModel
            }.filter { dataModel ->
                // Only non-cancelled links with occupancy support and known from/to stop ids
                dataModel.line != null &&
                        dataModel.line?.occupancySupport == true &&
                        dataModel.isCancelled == false &&
                        dataModel.from?.id != null &&
                        dataModel.to?.id != null
            }.map {dataModel ->
                OccupancyRequest(
                    dataModel?.from?.time ?: "",
                    dataModel.line?.lineNoString ?: "",
                    dataModel.line?.runNo ?: "",
                    dataModel?.from?.id ?: "",
                    dataModel?.to?.id ?: "",
                    dataModel.operatingDayDate
                )
            }
    }
    /**
     * Wraps the list as {"routes": [...]} and turns off HTML escaping, so characters such as < or
     * & are written as they are.
     */
    fun toJson2(): String {
        return GsonBuilder()
            .disableHtmlEscaping()
            .create()
            .toJson(Collections.singletonMap("routes", journeysToFetch))
    }
}
