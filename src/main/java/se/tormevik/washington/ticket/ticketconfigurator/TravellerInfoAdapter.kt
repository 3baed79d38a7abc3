/*
 * Each item pairs the text to show with its traveller type, and each row is a bare TextView made
 * in code that shows only the text. The diff treats entries with the same traveller type as one
 * item and rebinds it when the pair differs, such as when its text changes.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.data.model.purchase.TravelerType

/**
 * Lists the descriptions of the chosen traveller types that the configuration asks to explain.
 */
class TravellerInfoAdapter :
    ListAdapter<Pair<String, TravelerType>, TravellerInfoAdapter.InfoViewHolder>(InfoDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder =
        InfoViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.text.text = getItem(position).first
    }

    class InfoViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    class InfoDiffCallback : DiffUtil.ItemCallback<Pair<String, TravelerType>>() {
        /**
         * Two entries with the same type in one list count as the same item to the diff.
         */
        override fun areItemsTheSame(oldItem: Pair<String, TravelerType>, newItem: Pair<String, TravelerType>) =
            oldItem.second == newItem.second

        override fun areContentsTheSame(oldItem: Pair<String, TravelerType>, newItem: Pair<String, TravelerType>) =
            oldItem == newItem
    }
}
