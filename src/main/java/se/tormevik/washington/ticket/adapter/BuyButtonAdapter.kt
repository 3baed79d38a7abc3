/*
 * Shows a single row with three cards and routes each card's click to the primary, secondary or
 * dismiss action of the supplied BaseTicketActions. Binding only attaches listeners and ignores
 * position, so every bound row behaves the same.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import se.tormevik.washington.databinding.WalletEntryBuyTicketsBinding
import se.tormevik.washington.ticket.BaseTicketActions
import se.tormevik.washington.view.ToggleAdapter

class BuyButtonAdapter(
    private val buyButtonMapper: BaseTicketActions
) : ToggleAdapter<BuyButtonAdapter.ButtonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val binding = WalletEntryBuyTicketsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind()
    }

    inner class ButtonViewHolder(val binding: WalletEntryBuyTicketsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are attached again on each bind, replacing the earlier ones, so a recycled
         * holder never keeps stale handlers.
         */
        fun bind() {
            binding.walletAdapterFirstCard.setOnClickListener { buyButtonMapper.primaryAction() }
            binding.walletAdapterSecondCard.setOnClickListener { buyButtonMapper.secondaryAction() }
            binding.walletAdapterThirdCard.setOnClickListener { buyButtonMapper.dismissAction() }
        }
    }
}
