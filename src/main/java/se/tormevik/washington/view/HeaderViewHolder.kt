/*
 * Binds a header row's text view to a string resource, using the same string as its accessibility
 * description and marking the view as an accessibility heading.
 */
package se.tormevik.washington.view

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R

class HeaderViewHolder(itemView: View, @StringRes textRes: Int) : RecyclerView.ViewHolder(itemView) {
    init {
        // When the layout has no view with this id, nothing is set and the row stays empty.
        itemView.findViewById<TextView>(R.id.text)?.let {
            ViewCompat.setAccessibilityHeading(it, true)
            val text = itemView.context.getString(textRes)
            it.text = text
            it.contentDescription = text
        }
    }
}
