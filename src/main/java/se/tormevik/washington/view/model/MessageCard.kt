/*
 * Wraps one message text as a card implementing MessageViewedState.
 */
package se.tormevik.washington.view.model

data class MessageCard(
    val message: String
) : MessageViewedState
