/*
 * Immutable holder for one journey-details card; as a data class it gets equality, hashCode, copy
 * and toString from its ten properties.
 */
package se.tormevik.washington.view.model

import java.util.Date

data class JourneyDetailsTransitCard(
    val fromPointName: String,
    val fromPointPos: String?,
    val toPointName: String,
    val toPointPos: String?,
    val transitTime: Date,
    val nextLinkDepartureTime: Date,
    val distance: String,
    val walkDuration: Long?,
    val transitDuration: Long,
    val cardType: CardType
) : MessageViewedState {
    /**
     * A `when` over cardType must cover all five constants.
     */
    enum class CardType {
        CHANGE, CHANGE_WALK, WALK_FIRST, WALK_MIDDLE, WALK_LAST
    }
}
