/*
 * Shows a single clickable wallet row, inflated from the ongoing-purchase layout. A tap on it runs
 * the onClick lambda passed to the adapter.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.WalletEntryOngoingPurchaseBinding
import se.tormevik.washington.view.ToggleAdapter

internal class ButtonEntryAdapter(private val onClick: () -> Unit) : ToggleAdapter<ButtonEntryAdapter.ButtonViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        return ButtonViewHolder(WalletEntryOngoingPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        // Position is ignored, because every row this adapter binds behaves the same.
        holder.bindClickListener()
    }

    /**
     * The holder is inner so its listener can reach the adapter's onClick.
     */
    inner class ButtonViewHolder(val binding: WalletEntryOngoingPurchaseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindClickListener() {
            binding.root.setOnClickListener {
                onClick()
            }
        }
    }
}
