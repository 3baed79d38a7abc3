/*
 * Response model that wraps a non-null list of occupancies.
 */
package se.tormevik.washington.data.model

data class OccupancyResponseDataModel(
    val occupancies: List<Occupancy>
): BaseResultDataModel()
