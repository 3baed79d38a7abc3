/*
 * Request model wrapping a non-null list of route links to track.
 */
package se.tormevik.washington.data.model

data class JourneyTrackingRequestModel(
    val routeLinks: List<RouteLinkDataModel>
)
