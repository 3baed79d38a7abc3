/*
 * Serializable description of a ticket's zone choice: its price model and price ids, city zones,
 * an optional circle area and travel area ids.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.ticket.TicketConfig

data class TicketZoneViewModel(
    val offerId: String,
    val priceModelId: CaseInsensitiveId,
    var priceId: CaseInsensitiveId,
    val mandatoryCityZones: List<String>,
    val optionalCityZones: List<String>,
    val circleOrigo: LatLngCoordinate?,
    val circleDiameter: BigDecimal?,
    val travelAreaIds: List<String>,
    private val _displayPriceId: CaseInsensitiveId?,
    val isCircleCuttable: Boolean,
    val price : BigDecimal?,
) : Serializable {

    // Falls back to priceId when no non-empty display price id is set
    val effectivePriceId : CaseInsensitiveId
        get() = _displayPriceId?.takeIf { it.toString().isNotEmpty() } ?: priceId

    /**
     * True only when the price model equals the configured zones id and at least one travel area
     * id is listed; either condition alone gives false.
     */
    val isTravelAreaRestricted: Boolean get() = TicketConfig.zonesId == priceModelId && travelAreaIds.isNotEmpty()
}
