/*
 * Shows groups of campaign tickets in a RecyclerView, one text card per group. submitEntries
 * stores a single-entry flag and hands the groups to ListAdapter, which diffs them with
 * WalletDiffCallback. Each bound card shows either its one ticket's name or a generic title. A
 * click reports that ticket's offerId, or null.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.hasSameElements
import se.tormevik.washington.databinding.WalletEntryTextCardBinding
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible

class WalletAdapter(private val onButtonClicked: (String?) -> Unit): ListAdapter<List<CampaignTicketsData>, WalletAdapter.WalletEntryViewHolder>(
    WalletDiffCallback()
) {
    /**
     * Read at bind time, and only submitEntries changes it, so calling submitList directly keeps
     * the previous value.
     */
    private var singleEntryEnabled: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletEntryViewHolder {
        return WalletEntryViewHolder(WalletEntryTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: WalletEntryViewHolder, position: Int) {
        val entry = getItem(position)
        holder.bind(entry)
    }

    /**
     * The flag is stored before submitList so that rebinds caused by this submission see the new
     * value; every card is rebound once the list is in, as cards the diff keeps would otherwise
     * show the old one.
     */
    fun submitEntries(list: List<List<CampaignTicketsData>>, singleEntryEnabled: Boolean) {
        this.singleEntryEnabled = singleEntryEnabled
        submitList(list) { notifyItemRangeChanged(0, itemCount) }
    }

    inner class WalletEntryViewHolder(val binding: WalletEntryTextCardBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(list: List<CampaignTicketsData>) {

            // A card counts as single only when its group holds exactly one ticket and the flag is
            // on; for example, a group of two always gets the generic title and reports null when
            // clicked.
            val singleEntry = list.size == 1 && singleEntryEnabled

            binding.walletAdapterHeader.hide()
            binding.walletAdapterTitle.text = if(singleEntry) {
                binding.root.context.getString(R.string.wallet_entry_special_tickets_one_entry, list[0].name)
            } else {
                binding.root.context.getString(R.string.wallet_entry_special_tickets)
            }

            binding.walletAdapterIndicatorBadge.hide()
            binding.walletAdapterIndicator.hide()
            binding.walletAdapterArrow.setVisible()
            binding.walletAdapterCardSpaceTop.hide()
            binding.walletAdapterCardSpaceBottom.hide()
            // The listener is replaced on every bind, so a recycled holder never reports the
            // offerId of the group it showed before.
            binding.root.setOnClickListener{ onButtonClicked(if(singleEntry) list[0].offerId else null) }
        }

    }

    class WalletDiffCallback : DiffUtil.ItemCallback<List<CampaignTicketsData>>() {
        override fun areItemsTheSame(
            oldItem: List<CampaignTicketsData>,
            newItem: List<CampaignTicketsData>
        ): Boolean = oldItem.hasSameElements(newItem)

        /**
         * Compares tickets position by position using oldItem's indices; DiffUtil calls this only
         * for pairs that areItemsTheSame has already accepted.
         */
        override fun areContentsTheSame(
            oldItem: List<CampaignTicketsData>,
            newItem: List<CampaignTicketsData>
        ): Boolean = oldItem.mapIndexed{ index, ticketData -> newItem[index] == ticketData }.all{ it }
    }
}
