/*
 * Pairs a numeric customer id with its list of permits.
 */
package app.account.model

data class CustomerProfileDataModel(
    val customerid: Int,
    val permits: List<JourneyFilterRepository>
)
