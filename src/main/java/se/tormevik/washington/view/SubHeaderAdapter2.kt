/*
 * Supplies one sub-header row inflated from a configurable layout, with a bare view holder and no
 * binding step.
 */
package se.tormevik.washington.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R

class SubHeaderAdapter2(@LayoutRes private val layoutResId: Int = R.layout.nim_sub_header_item) : ToggleAdapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated without attaching, and the RecyclerView adds it itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return SubHeaderViewHolder(view)
    }

    class SubHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
