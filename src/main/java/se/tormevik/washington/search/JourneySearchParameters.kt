/*
 * Holds the priority, walk speed and maximum walk distance for a journey search.
 */
package se.tormevik.washington.search

data class JourneySearchParameters(
    val priority: JourneyPriority,
    val walkSpeed: WalkSpeed,
    val maxWalkDistance: Int
)
