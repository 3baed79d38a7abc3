/*
 * Response wrapper carrying a list of viewed states for inbox messages.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.inbox.MessageViewedState

class MessageViewedStatesResponse(
    val messageViewedStates: List<MessageViewedState>
)
