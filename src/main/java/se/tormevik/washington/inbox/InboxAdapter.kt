/*
 * Shows inbox items without click handling, filling each row's date, title, detail text and unread
 * marker. ListAdapter diffs each submitted list with MessageDiffCallback. Rows are matched by id
 * and rebound only when the item is no longer equal. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder passes the item at the position to MessageViewHolder.bind.
 */
package se.tormevik.washington.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.tormevik.washington.DateUtils
import se.tormevik.washington.databinding.MessagesNewsAndCampaignsItemBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.InfoObjectViewModel

class InboxAdapter : ListAdapter<InfoObjectViewModel, InboxAdapter.MessageViewHolder>(MessageDiffCallback()) {

    class MessageViewHolder(private val binding: MessagesNewsAndCampaignsItemBinding) :
        ImageHeaderViewHolder(binding) {

        override fun bind(item: InfoObjectViewModel) {
            // super.bind runs first, so the field values set below are applied after the base
            // holder has bound the item.
            super.bind(item)
            with(binding) {
                // Each text field is hidden by setTextOrHide when its value is null or empty, so
                // rows only show the parts the item has.
                dateValue.setTextOrHide(DateUtils.formatIsoDate(item.activeFrom))
                headerText.setTextOrHide(item.titleText)
                messagesNewCampaignDetailLayout.detailText.setTextOrHide(item.detailedText)

                with(ViewUtils) {
                    unreadIndicator.visibleOrGone(item.isNew)
                    // The container stays visible for an untitled new item so its unread marker
                    // still shows. For example, titleText "" with isNew true keeps the container,
                    // while headerText itself is hidden.
                    headerContainer.visibleOrGone(item.titleText.isNotEmpty() || item.isNew)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = MessagesNewsAndCampaignsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MessageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class MessageDiffCallback : DiffUtil.ItemCallback<InfoObjectViewModel>() {
        override fun areItemsTheSame(
            oldItem: InfoObjectViewModel,
            newItem: InfoObjectViewModel
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: InfoObjectViewModel,
            newItem: InfoObjectViewModel
        ): Boolean = oldItem == newItem
    }
}
