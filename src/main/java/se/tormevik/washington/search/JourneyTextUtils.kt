/*
 * TextView extensions that style stop times for delays, cancellations and reroutes, plus a helper
 * that summarises disruption severities across card elements.
 */
package se.tormevik.washington.search

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.FontWeight
import se.tormevik.utilities.setTextStyle
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.DisruptionSeverity

internal fun TextView.bindDelayedText(
    text: String?,
    isLastStop: Boolean,
    journeyPointCancelled: Boolean,
    rerouted: Boolean,
    destinationStation: Boolean,
    delayed: Boolean,
    backgroundColorView: View,
) {
    this.text = text
    // The highlight needs a point that is not cancelled, with either a delay or a reroute away
    // from the destination station.
    val delayBackgroundColor = (!journeyPointCancelled && ((rerouted && !destinationStation) || delayed))
    val textColor = ContextCompat.getColor(context, if (journeyPointCancelled) R.color.timeCancelledText else R.color.text_default)
    this.setTextStyle(if (isLastStop) FontWeight.NORMAL else FontWeight.BOLD)
    this.setTextColor(textColor)
    backgroundColorView.setBackgroundColor(if (delayBackgroundColor) ContextCompat.getColor(context, R.color.delayedBackground) else Color.TRANSPARENT)
    setDelayPadding(journeyPointCancelled, rerouted, destinationStation, delayed)
}

internal fun TextView.setStrikeThroughText(
    changed: Boolean,
    cancelled: Boolean,
    newText: String?,
    journeyPointCancelled: Boolean
) {
    // The struck-through text shows for a changed value on a point that is not cancelled, or
    // whenever cancelled is true.
    if ((changed && !journeyPointCancelled) || cancelled) {
        visibility = View.VISIBLE
        text = newText
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        visibility = View.GONE
    }
}

internal fun TextView.setDelayPadding(
    journeyPointCancelled: Boolean,
    rerouted: Boolean,
    destinationStation: Boolean,
    delayed: Boolean,
    noPadding: Boolean = false
) {
    // Unlike the background in bindDelayedText, the side padding also applies to cancelled points;
    // noPadding forces zero.
    val padding = if (!noPadding && (journeyPointCancelled || (rerouted && !destinationStation) || delayed)) {
        AppContainer.applicationContext.resources.getDimensionPixelSize(R.dimen.journey_suggestion_delay_side_padding)
    } else {
        0
    }
    setPadding(padding, 0, padding, 0)
}

internal fun buildLinkTypeFlags(linkItems: List<JourneySuggestionAdapter.CardElement>): Map<DisruptionSeverity, Boolean> {
    // Every DisruptionSeverity becomes a key that is true when any element has a disruption of
    // that priority; elements with null disruptions count as having none.
    val values = DisruptionSeverity.values()
    return values.associateWith { sev ->
        linkItems.any { item -> item.disruptions?.any { it.getDisruptionPrio() == sev } == true }
    }
}
