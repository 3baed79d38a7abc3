/*
 * Provides an empty-state row by inflating WalletEmptyUsedTicketsBinding. The layout takes no item
 * data, so onBindViewHolder does nothing and all of the row's content comes from inflation.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.WalletEmptyUsedTicketsBinding
import se.tormevik.washington.view.ToggleAdapter

class EmptyStateAdapter : ToggleAdapter<EmptyStateAdapter.EmptyStateViewHolder>() {
    inner class EmptyStateViewHolder(val binding: WalletEmptyUsedTicketsBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * There is nothing to bind, so the position is ignored.
     */
    override fun onBindViewHolder(holder: EmptyStateViewHolder, position: Int) = Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyStateViewHolder {
        val binding = WalletEmptyUsedTicketsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return EmptyStateViewHolder(binding)
    }
}
