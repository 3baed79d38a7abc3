/*
 * Sizes the Aztec ticket panel and switches it between three states: the code image, loading, and
 * failure with retry. setupAztecErrorView hides every part of the panel and wires the frame tap.
 * The tap puts the panel into loading before the caller's callback runs. setAztecLoading then
 * toggles between loading and failed, and showAztecImage swaps back to the image. computeAztecSize
 * picks the image's pixel size, capped at the screen width.
 */
package se.tormevik.washington.ticket.fragment

import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.ComponentViewPageBinding
import se.tormevik.washington.databinding.TicketAztecPanelBinding
import se.tormevik.washington.ticket.mtb.AztecBitmapUtils
import se.tormevik.washington.utils.ViewUtils
import kotlin.math.min

private const val SELECTION_SHOWN_KEY = "ACTIVATION_SELECTION_SHOWN"
const val SCALE_FACTOR = 1.0

const val ASPECT_RATIO_THRESHOLD = 0.2f
const val MAX_ASPECT_SIZE_PX = 150

const val DELAY_MILLIS = 1000L

private fun ComponentViewPageBinding.getErrorTextViews() : List<TextView> {
    return listOf(aztecPanel.aztecErrorText)
}

fun TicketAztecPanelBinding.computeAztecSize(): Int {
    val minSize = root.context.resources.getDimensionPixelSize(R.dimen.ticket_aztec_size_default)
    var imageSize = root.context.resources.getDimensionPixelSize(R.dimen.ticket_aztec_size)

    // Compute a reasonable minimum size if the size preference size is too small
    val displayMetric = root.resources.displayMetrics
    // The default size is replaced only when it covers at most 20% of the screen width and is at
    // most 150 px. For example, 120 px on a 1080 px screen gives 0.11, so the size is recomputed
    // from the default dimension and the screen's dpi values.
    if (!(imageSize.toFloat() / displayMetric.widthPixels > ASPECT_RATIO_THRESHOLD)
            && imageSize <= MAX_ASPECT_SIZE_PX) {

        imageSize = AztecBitmapUtils.scaledSize(minSize, displayMetric.xdpi,
                displayMetric.ydpi, displayMetric.densityDpi)
    }

    val maxImageSize = root.context.resources.displayMetrics.widthPixels

    return min(imageSize, maxImageSize)
}


fun TicketAztecPanelBinding.showAztecImage() {
    ViewUtils.show(aztec)
    ViewUtils.setGone(aztecErrorView)
    // The frame is clickable only if a listener has been set on it, so a bare image ignores taps.
    frame.isClickable = frame.hasOnClickListeners()
}

fun TicketAztecPanelBinding.setupAztecErrorView(onClick: () -> Unit) {
    ViewUtils.setHiddenState(aztecProgress, true)
    ViewUtils.setHiddenState(aztecUpdateButton, true)
    ViewUtils.setHiddenState(aztecErrorText, true)

    ViewUtils.setGone(aztecErrorView)
    ViewUtils.setGone(aztec)

    frame.setOnClickListener {
        setAztecLoading(true)
        onClick()
    }
}

fun TicketAztecPanelBinding.setAztecLoading(loading : Boolean) {
    ViewUtils.setGone(aztec)
    ViewUtils.show(aztecErrorView)
    ViewUtils.show(aztecUpdateButton)
    ViewUtils.show(aztecErrorText)

    // The error view and frame stay clickable only when not loading, which prevents repeated retries
    // during a request.
    aztecErrorView.isClickable = !loading
    frame.isClickable = !loading && frame.hasOnClickListeners()
    with(ViewUtils) { aztecProgress.setVisibilityState(loading, true) }

    aztecErrorText.text = aztecErrorText.resources.getString(
            if (loading) R.string.default_loading else R.string.ticket_aztec_failed_to_load)
}
