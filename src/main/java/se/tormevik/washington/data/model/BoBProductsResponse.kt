/*
 * Response holding grouped trips or problem details, and either may be null.
 */
package se.tormevik.washington.data.model

data class BoBProductsResponse(
    val groupedTrips: List<GroupedTrips>?,

    val problemDetails: ProblemDetails?
): BaseResultDataModel()
