package se.tormevik.washington.inbox

import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.MessagesNewsAndCampaignsItemBinding
import se.tormevik.washington.view.model.InfoObjectViewModel

/**
 * View holder for items rendered in the news and campaigns inbox list.
 */
abstract class InboxViewHolder(binding: MessagesNewsAndCampaignsItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Binds the provided info object to the view.
     */
    abstract fun bind(infoObject: InfoObjectViewModel)

    /**
     * Called when the holder is recycled so it drops whatever bind attached.
     */
    abstract fun unbind()
}
