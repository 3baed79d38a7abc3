/*
 * Shows inbox items in a RecyclerView and reports a tapped row's item to the callback. ListAdapter
 * diffs each submitted list with InboxDiffCallback. onCreateViewHolder inflates the row, and the
 * inherited ImageHeaderViewHolder bind fills it. onBindViewHolder then attaches a click listener
 * for the item at that position.
 */
package se.tormevik.washington.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.tormevik.washington.databinding.MessagesNewsAndCampaignsItemBinding
import se.tormevik.washington.view.model.InfoObjectViewModel

class ClickableInboxAdapter(private val callback: (item: InfoObjectViewModel) -> Unit) :
    ListAdapter<InfoObjectViewModel, ClickableInboxAdapter.InboxViewHolder>(InboxDiffCallback()) {

    /**
     * binding is public so onBindViewHolder can reach its root view to attach the click listener.
     */
    class InboxViewHolder(val binding: MessagesNewsAndCampaignsItemBinding) :
        ImageHeaderViewHolder(binding)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val binding = MessagesNewsAndCampaignsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InboxViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is replaced on every bind, so a recycled holder reports the item it
        // currently shows.
        holder.binding.root.setOnClickListener {
            callback(item)
        }
    }

    class InboxDiffCallback : DiffUtil.ItemCallback<InfoObjectViewModel>() {
        override fun areItemsTheSame(oldItem: InfoObjectViewModel, newItem: InfoObjectViewModel): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: InfoObjectViewModel, newItem: InfoObjectViewModel): Boolean =
            oldItem == newItem
    }
}
