package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import se.tormevik.washington.databinding.PlusMinusRowBinding
import se.tormevik.washington.databinding.RowSwitchBinding

class PlusMinusRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TicketArticleRow(context, attrs, defStyle) {

    /**
     * Each override reads through the nullable binding, so the shared row logic in
     * TicketArticleRow works against whichever layout this subclass inflates.
     */
    override val rowNameDetails: TextView? get() = binding?.rowNameDetails
    override val rowInformation: TextView? get() = binding?.rowInformation
    override val buttonGroup: LinearLayout? get() = binding?.buttonGroup
    override val rowPlusButton: ImageView? get() = binding?.rowPlusButton
    override val rowMinusButton: ImageView? get() = binding?.rowMinusButton
    override val rowSwitch: RowSwitchBinding? get() = binding?.rowSwitch?.root?.let { RowSwitchBinding.bind(it) }
    override val rowCount: TextView? get() = binding?.rowCount
    override val rowName: TextView? get() = binding?.rowName
    override val rowPrice: TextView? get() = binding?.rowPrice

    /**
     * Inflated with attachToRoot true, so the row layout becomes this view's own children at
     * construction time.
     */
    private var binding: PlusMinusRowBinding? =  PlusMinusRowBinding.inflate(LayoutInflater.from(context), this, true)
}
