/*
 * Two display modes for a card showing a vehicle's occupancy forecast, both inflated from one
 * layout. setOccupancy shows the occupancy gauge and a formatted percentage label.
 * setOccupancyNotSupported hides the gauge and puts an explanation in the same text view. Either
 * mode can be set at any time, because each call looks up its child views again.
 */
package se.tormevik.washington.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.show

class LargeOccupancyView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

  init {
    // Inflating with this card as the root attaches the layout's children directly, so the later
    // findViewById calls resolve inside the card.
    LayoutInflater.from(context).inflate(R.layout.large_occupancy_view, this)
  }

  /**
   * The same percentage feeds both the gauge and the label, so the two always agree.
   */
  fun setOccupancy(occupancyPercentage: Int) {
    show(findViewById<View>(R.id.occupancyView))
    findViewById<OccupancyView>(R.id.occupancyView)
      .setOccupancy(occupancyPercentage)

    val text = resources.getString(R.string.occupancy_with_percent, occupancyPercentage)
    val span = SpannableStringBuilder(text)
    // Medium typeface from the first digit up to and including the percent sign
    span.setSpan(
      TypefaceSpan("sans-serif-medium"),
      text.indexOfFirst { it.isDigit() },
      text.indexOf("%") + 1,
      Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    findViewById<TextView>(R.id.occupancyText).text = span
  }

  /**
   * A null vehicle type means no forecast was fetched. A non-null type means forecasts are missing
   * for that traffic type.
   */
  fun setOccupancyNotSupported(vehicleType: String?) {
    findViewById<OccupancyView>(R.id.occupancyView).hide()

    findViewById<TextView>(R.id.occupancyText).text =
      if (vehicleType != null) {
        resources.getString(R.string.forecast_missing_for_traffic_type, vehicleType)
      } else {
        resources.getString(R.string.forecast_could_not_be_fetched)
      }
  }
}
