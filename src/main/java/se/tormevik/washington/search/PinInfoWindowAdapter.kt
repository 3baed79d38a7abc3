/*
 * Supplies a single inflated info window view for map markers. The view is styled once at
 * construction by pin type: prefix label, background and title colours, and the prefix's selected
 * state. Every marker shares that view. Each call only rewrites the title from the marker and
 * returns the same view. Both adapter methods return it, so a marker's window looks the same
 * whichever method the map uses.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.material.card.MaterialCardView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.ViewUtils

/**
 * Defaults give an unselected FROM pin.
 */
class PinInfoWindowAdapter(context:Context, pinType: PinType = PinType.FROM, selected: Boolean = false) : GoogleMap.InfoWindowAdapter
{
    enum class PinType
    {
        FROM,
        TO,
        CHANGE
    }
    @SuppressLint("InflateParams")
    var pinView : View? = null

    init
    {
        // Inflated without a parent because the map hosts the view, not a view group; the root's
        // XML layout params are therefore not applied.
        pinView = LayoutInflater.from(context).inflate(R.layout.layout_map_pin_info, null)

        // Set pin type
        pinView?.findViewById<TextView>(R.id.positionIndicatorPrefix)?.let{
            when(pinType)
            {
                PinType.FROM -> it.text = context.getString(R.string.from_label)
                PinType.TO -> it.text = context.getString(R.string.to_label)
                PinType.CHANGE -> it.text = context.getString(R.string.change_label)
            }

            // The selected state is set on the prefix label only.
            it.isSelected = selected

        }

        // Set colors depending on pin type
        val bgColor = when(pinType)
        {
            PinType.FROM -> R.color.mapSearchFromPin
            PinType.TO -> R.color.mapSearchToPin
            PinType.CHANGE -> R.color.mapSearchChangePin
        }.let{ ContextCompat.getColor(context, it) }
        val fontColor = when(pinType)
        {
            PinType.FROM -> R.color.mapSearchFromPinTitle
            PinType.TO -> R.color.mapSearchToPinTitle
            PinType.CHANGE -> R.color.mapSearchPinTitleChange
        }.let{ ContextCompat.getColor(context, it) }
        // One background colour tints both the bottom image and the title card, so pin and card
        // match.
        pinView?.findViewById<ImageView>(R.id.positionIndicatorBottom)?.setColorFilter(bgColor)
        pinView?.findViewById<MaterialCardView>(R.id.positionIndicatorTitleContainer)?.setCardBackgroundColor(bgColor)
        pinView?.findViewById<TextView>(R.id.positionIndicatorPrefix)?.setTextColor(fontColor)
        pinView?.findViewById<TextView>(R.id.positionIndicatorTitle)?.setTextColor(fontColor)
    }

    private fun updateTitle(marker: Marker)
    {
        // A null title becomes an empty string, which also clears the previous marker's text from
        // the shared view.
        pinView?.findViewById<TextView>(R.id.positionIndicatorTitle)?.text = marker.title ?: ""
    }
    override fun getInfoContents(marker: Marker): View?
    {
        updateTitle(marker)

        return pinView
    }

    // Because this returns a view, GoogleMap uses it as the whole window and does not ask
    // getInfoContents.
    override fun getInfoWindow(marker: Marker): View?
    {
        updateTitle(marker)

        return pinView
    }
}
