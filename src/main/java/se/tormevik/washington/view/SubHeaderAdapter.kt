/*
 * Builds a header row whose view holders inflate the given layout, by default the sub-header item,
 * and receive the title string resource.
 */
package se.tormevik.washington.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import se.ostgotatrafiken.washington.R

class SubHeaderAdapter(@StringRes private val titleRes: Int,
                       @LayoutRes private val layoutRes: Int = R.layout.nim_sub_header_item)
    : ToggleAdapter<HeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        // Passing false inflates the view with layout params taken from parent but leaves it
        // unattached.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return HeaderViewHolder(view, titleRes)
    }
}
