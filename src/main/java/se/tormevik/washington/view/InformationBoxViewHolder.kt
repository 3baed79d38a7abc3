/*
 * Wraps an information card's view and exposes it again as root, without caching any child views.
 */
package se.tormevik.washington.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class InformationBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val root: View = itemView
}
