/*
 * Base adapter that shows either zero or one item depending on a visibility flag, which starts
 * hidden. Subclasses create the view holder; binding does nothing.
 */
package se.tormevik.washington.view

import android.annotation.SuppressLint
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
abstract class ToggleAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private var visible: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun setVisible(visible: Boolean) {
        // Notifies only on an actual change, so repeated calls with the same value cause no
        // refresh.
        if (this.visible != visible) {
            this.visible = visible
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = if (visible) 1 else 0

    override fun onBindViewHolder(holder: T, position: Int) = Unit
}
