/*
 * Holds the from, to and via travel points of a proposed journey search, and any of the three may
 * be null.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Represents a journey search proposal, showing a route.
 */
data class JourneySearchProposal(
    val fromPoint: TravelPointViewModel?,
    val toPoint: TravelPointViewModel?,
    val viaPoint: TravelPointViewModel?
) {

    /**
     * Overrides the generated data-class string so that logs print the label written here, with
     * all three points.
     */
    override fun toString(): String =
        "JourneySearchProposalViewModel(fromPoint=$fromPoint, toPoint=$toPoint, viaPoint=$viaPoint)"
}
