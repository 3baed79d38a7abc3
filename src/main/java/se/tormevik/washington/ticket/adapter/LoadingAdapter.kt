/*
 * Provides a loading row that inflates WalletEmptyUsedTicketsBinding, the same layout the
 * empty-state adapter uses. No item data is bound, so onBindViewHolder is a no-op.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.WalletEmptyUsedTicketsBinding
import se.tormevik.washington.view.ToggleAdapter

class LoadingAdapter : ToggleAdapter<LoadingAdapter.LoadingViewHolder>() {

    inner class LoadingViewHolder(
        val binding: WalletEmptyUsedTicketsBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * The inflated layout is shown unchanged on every bind, and the position is not used.
     */
    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) = Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
        val binding = WalletEmptyUsedTicketsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LoadingViewHolder(binding)
    }
}
