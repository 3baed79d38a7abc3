/*
 * Describes one journey using only optional or defaulted fields, so an instance can be built from
 * any subset of values.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * Java serialization throws if any non-null nested model held here isn't itself Serializable.
 */
data class JourneyData(
    val sequenceNo: Int? = null,
    val routeLinks: List<RouteLinkDataModel>? = null,
    val id: Int? = null,
    val noOfChanges: Int? = null,
    val salesRestriction: String? = null,
    val transportMode: String? = null,
    val deviationTag: PrioritizedText? = null,
    val deviationTags: List<TextMessage>? = null,
    val requiresCrossCountyPurchase: Boolean = false,
    val borderPoints: List<BorderPointDataModel>? = null,
    val priceZoneList: String? = null,
    val requiresBoBPurchase: Boolean? = false
) : Serializable
