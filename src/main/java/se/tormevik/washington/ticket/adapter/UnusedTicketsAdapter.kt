/*
 * Adapter for the unused-tickets wallet card: a title, an optional count indicator and an optional
 * plural badge of new tickets, with a tap on the whole card running the constructor callback.
 * Lists of UnusedTicketsWalletData are submitted and diffed by the nested callback, which compares
 * only the two counts. Each holder inflates the shared text card layout and hides its header.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.databinding.WalletEntryTextCardBinding
import se.tormevik.washington.utils.ViewUtils

class UnusedTicketsAdapter(
    private val onButtonClicked: () -> Unit
) : ListAdapter<UnusedTicketsWalletData, UnusedTicketsAdapter.UnusedTicketsViewHolder>(
    UnusedTicketsDiffCallback()
) {
    class UnusedTicketsDiffCallback : DiffUtil.ItemCallback<UnusedTicketsWalletData>() {
        override fun areItemsTheSame(
            oldItem: UnusedTicketsWalletData,
            newItem: UnusedTicketsWalletData
        ): Boolean {
            // Any two items count as the same item, so DiffUtil pairs entries by position and a
            // changed single entry is rebound in place rather than removed and reinserted.
            return true
        }

        override fun areContentsTheSame(
            oldItem: UnusedTicketsWalletData,
            newItem: UnusedTicketsWalletData
        ): Boolean {
            // The item is rebound only when one of the two counts differs.
            return (oldItem.getIndicatorValue() == newItem.getIndicatorValue()
                    && oldItem.getIndicatorBadgeValue() == newItem.getIndicatorBadgeValue())
        }
    }

    inner class UnusedTicketsViewHolder(val binding: WalletEntryTextCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: UnusedTicketsWalletData) {
            with(binding) {
                ViewUtils.hide(walletAdapterHeader)
                walletAdapterTitle.text = root.context.getString(R.string.wallet_unused_tickets_title)
                // The badge is visible only for a count above zero; its text is still set for
                // zero, and it is an empty string for null.
                ViewUtils.showIf(
                    walletAdapterIndicatorBadge,
                    data.getIndicatorBadgeValue().intOrZero() > 0
                )
                // The count serves both as the plural quantity and as the format argument. For
                // example, 3 picks the resource's form for three and inserts "3".
                walletAdapterIndicatorBadge.text = data.getIndicatorBadgeValue()?.let {
                    root.context.resources.getQuantityString(
                        R.plurals.wallet_new_tickets_badge,
                        it,
                        it
                    )
                } ?: ""
                ViewUtils.showIf(
                    walletAdapterIndicator,
                    data.getIndicatorValue().intOrZero() > 0
                )
                // The text is set even while the indicator is hidden; null shows as "0".
                walletAdapterIndicator.text =
                    data.getIndicatorValue().intOrZero().toString()
                ViewUtils.resetView(walletAdapterArrow)
                walletAdapterCardView.setOnClickListener {
                    onButtonClicked.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnusedTicketsViewHolder {
        return UnusedTicketsViewHolder(
            WalletEntryTextCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The count matches the submitted list.
     */
    override fun getItemCount(): Int = currentList.size

    override fun onBindViewHolder(holder: UnusedTicketsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
