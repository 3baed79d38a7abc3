/*
 * Carries a purchase request's price-zone list, border points and route links.
 */
package se.tormevik.washington.data.model

data class BoBPurchaseDataRequest(
    val priceZoneList: String?,
    val borderPoints: List<BorderPointDataModel>?,
    val routeLinks: List<BoBRouteLink>?
)
