/*
 * Maps a subscriptions response read through Gson annotations, where the JSON keys
 * deviationSubscriptions and notModified fill subscription and isNotModified. cacheTag has no
 * annotation and is a var, so it can be reassigned after construction.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data modell för SubscriptionsResponse
 */
data class SubscriptionsResponseDataModel (
    @SerializedName("deviationSubscriptions") val subscription: List<SubscriptionData>? = null,
    var cacheTag: String? = null,
    @SerializedName("notModified") val isNotModified: Boolean = false
): BaseResultDataModel() {

    /**
     * Each subscription takes its route links from the deviationSubscriptionRouteLinks key and has
     * optional week-day strings. Either list may be null.
     */
    data class SubscriptionData(
        val id: Int,
        @SerializedName("deviationSubscriptionRouteLinks") val subscriptionRouteLinks: List<SubscriptionRouteLink>?,
        val weekDays: List<String>?
    ) {
        /**
         * Stop ids are read from the fromStopId2 and toStopId2 keys, and number is read from no.
         * The numeric fields default to 0 when the constructor is called without them.
         */
        data class SubscriptionRouteLink(
            val lineNo: Int = 0,
            val runNo: Int = 0,
            val departureTime: String? = null,
            val arrivalTime: String? = null,
            @SerializedName("fromStopId2") val fromStopId: Int = 0,
            @SerializedName("toStopId2") val toStopId: Int = 0,
            val fromStopName: String? = null,
            val toStopName: String? = null,
            val name: String? = null,
            @SerializedName("no") val number: String? = null,
            val color: String? = null,
            val type: String? = null,
            val lineNumber: String?
        )
    }
}
