/*
 * Supplies one information card to a RecyclerView, shown or hidden through the visibility toggle
 * inherited from ToggleAdapter. Binding does nothing there, so everything about the card is
 * applied when the view holder is created: the optional header margin, the text from textRes and
 * the optional click handling.
 */
package se.tormevik.washington.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class InformationBoxAdapter(
    @StringRes private val textRes: Int,
    private val onClick: (() -> Unit)? = null
) : ToggleAdapter<InformationBoxViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so changing it affects only view holders created
     * afterwards.
     */
    var hasHeader: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InformationBoxViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(se.ostgotatrafiken.washington.R.layout.information_box_card, parent, false)
        // With a header present, the card's top margin is replaced by the no-header dimension
        // instead of the layout's own margin.
        if (hasHeader) {
            val informationCard = view.findViewById<com.google.android.material.card.MaterialCardView>(se.ostgotatrafiken.washington.R.id.informationCard)

            val cardLayoutParams = informationCard?.layoutParams
            if (cardLayoutParams is RecyclerView.LayoutParams) {
                val cardMarginDp = view.resources.getDimension(se.ostgotatrafiken.washington.R.dimen.nim_card_margin_vertical_no_header)
                // getDimension already returns pixels, so that value is applied as pixels and
                // not scaled again.
                val cardMarginPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    cardMarginDp,
                    view.resources.displayMetrics
                ).toInt()
                // Only the top margin changes; when the card's params are of another type, the
                // margin from the layout stays unchanged.
                cardLayoutParams.topMargin = cardMarginPx
            }
        }

        // The text is set once per created view, because binding does nothing and each adapter has
        // a single fixed string.
        view.findViewById<TextView?>(se.ostgotatrafiken.washington.R.id.informationText)?.text =
            parent.context.getString(textRes)

        // Without a callback the card gets neither a ripple foreground nor a click listener, so it
        // does not respond to taps.
        if (onClick != null) {
            val typedValue = TypedValue()
            // Resolves the theme's selectable background attribute to a drawable resource id,
            // which is then set as the foreground so taps show feedback.
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            view.foreground = AppCompatResources.getDrawable(parent.context, typedValue.resourceId)
            view.setOnClickListener {
                onClick.invoke()
            }
        }

        return InformationBoxViewHolder(view)
    }
}
