/*
 * Concrete row that inflates the compact plus/minus layout into itself and hands that layout's
 * views to TicketArticleRow through the abstract properties.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import se.tormevik.washington.databinding.PlusMinusRowCompactBinding
import se.tormevik.washington.databinding.RowSwitchBinding

class TicketArticleRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TicketArticleRow(context, attrs, defStyleAttr) {

    /**
     * Attached to this view during construction and declared first, so it exists before the
     * property initializers below read from it.
     */
    private var binding: PlusMinusRowCompactBinding? =
        PlusMinusRowCompactBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Each view is copied once at construction, so reassigning binding later would not change what
     * the base class uses.
     */
    override val rowName: TextView? = binding?.rowName
    override val rowPrice: TextView? = binding?.rowPrice
    override val rowNameDetails: TextView? = binding?.rowNameDetails
    override val rowInformation: TextView? = binding?.rowInformation
    override val buttonGroup: LinearLayout? = binding?.buttonGroup
    override val rowPlusButton: ImageView? = binding?.rowPlusButton
    override val rowMinusButton: ImageView? = binding?.rowMinusButton
    override val rowSwitch: RowSwitchBinding? = binding?.rowSwitch
    override val rowCount: TextView? = binding?.rowCount
}
