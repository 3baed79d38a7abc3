/*
 * Card state holding only the text shown on a button.
 */
package se.tormevik.washington.view.model

data class JourneyDetailsButtonCard(val buttonText: String) : MessageViewedState
