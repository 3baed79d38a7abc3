/*
 * Shows exactly one item inflated from the given layout, with no data to bind.
 */
package se.tormevik.washington.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 1)
class SingleItemAdapter(@LayoutRes private val layoutRes: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Fixed at one, so the layout is always present; unlike ToggleAdapter there is no way to hide
     * it.
     */
    override fun getItemCount(): Int = 1

    /**
     * Binding does nothing, so whatever the layout shows is set at inflation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
