package se.tormevik.washington

/**
 * A purchase verification the activity hands to its screens: texts to show and how to show them.
 */
data class TicketState(
    val message: String,
    val messageDetails: String,
    val sound: String?,
    val showHighlighted: Boolean,
    val showIcon: Boolean
)
