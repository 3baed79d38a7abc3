/*
 * Describes one route link between two points on a line, read from JSON by Gson.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RouteLinkDataModel(
    val id: String? = null,
    val from: PointDataModel? = null,
    val to: PointDataModel? = null,
    val line: LineDataModel? = null,
    val deviations: List<TextMessage>? = null,
    @SerializedName("canceled") val isCancelled: Boolean = false,
    @SerializedName("canSubscribeToDeviations") val isTrackable: Boolean = false,
    @SerializedName("hasVehiclePositionSupport") val isVehiclePositionSupported: Boolean = false,
    val path: String? = null,
    val operatingDayDate: String = ""
) : Serializable
