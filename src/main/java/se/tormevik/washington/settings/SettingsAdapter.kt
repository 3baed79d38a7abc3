/*
 * Shows settings rows in a RecyclerView. On each submitted list, ListAdapter uses
 * SettingsDiffCallback to match rows by keyResId and rebinds a row only when data-class equality
 * fails. Each holder sets the summary, a dotted outline for incomplete items and an accessibility
 * label. It then sends the clicked item to the constructor callback.
 */
package se.tormevik.washington.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.SettingsMyAccountItemBinding

class SettingsAdapter(
    private val callback: (item: SettingsItem) -> Unit
) : ListAdapter<SettingsItem, SettingsAdapter.SettingsViewHolder>(SettingsDiffCallback()) {

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val binding = SettingsMyAccountItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SettingsViewHolder(binding)
    }

    class SettingsDiffCallback : DiffUtil.ItemCallback<SettingsItem>() {
        override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
            // keyResId is the row identity, so a changed title or summary is shown as an update in
            // place, not as a removal and an insertion.
            return oldItem.keyResId == newItem.keyResId
        }

        override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
            return oldItem == newItem
        }
    }

    inner class SettingsViewHolder(val binding: SettingsMyAccountItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SettingsItem) {
            binding.summary.apply {
                // A non-blank summary wins over defaultSummary. For example, summary "  " with a
                // defaultSummary set shows the resource string, and with neither set the row
                // collapses.
                when {
                    item.summary?.isNotBlank() == true -> {
                        text = item.summary
                        visibility = View.VISIBLE
                    }

                    item.defaultSummary != null -> {
                        setText(item.defaultSummary!!)
                        visibility = View.VISIBLE
                    }

                    else -> {
                        // The text is cleared because holders are recycled and the content
                        // description below reads this view's text.
                        text = ""
                        visibility = View.GONE
                    }
                }
            }

            binding.container.foreground =
                AppCompatResources.getDrawable(binding.root.context, R.drawable.light_ripple_bg_no_mask)
            // Both branches assign the background, so a recycled holder does not keep the dotted
            // border of an earlier incomplete item.
            binding.container.background = if (item.isIncomplete) {
                AppCompatResources.getDrawable(binding.root.context, R.drawable.dotted_border_transparent)
            } else {
                null
            }
            binding.root.apply {
                // This is built from the views' current text, so it must come after the summary is
                // set.
                contentDescription = "${binding.title.text}, ${binding.summary.text}"
                // The new listener replaces the one from the holder's previous bind, so a click
                // always reports the item bound last.
                setOnClickListener { clickedView ->
                    handleClick(item, clickedView)
                }
            }
        }

        private fun handleClick(item: SettingsItem, view: View) {
            callback.invoke(item)
        }
    }

    companion object {
        private val TAG = SettingsAdapter::class.java.simpleName
    }
}
