/*
 * Shows settings entries as clickable link cards in a RecyclerView. ListAdapter compares submitted
 * lists through ItemDiffCallback, so only changed rows are rebound. onCreateViewHolder inflates a
 * card, and each bind resets every view property from the SettingsItem, because holders are reused
 * across items. A tap on a card passes its item to the onItemClick callback given at construction.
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
import se.tormevik.washington.databinding.HeadingAndTextCardBinding

class SettingsLinkAdapter(
    private val onItemClick: (SettingsItem) -> Unit
) :
    ListAdapter<SettingsItem, SettingsLinkAdapter.LinkViewHolder>(ItemDiffCallback()) {

    /**
     * Rows count as the same row when their keyResId matches. They are redrawn only when equals
     * reports a difference, so a list with a new summary for the same key updates that row in
     * place.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<SettingsItem>() {

        override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean =
            oldItem.keyResId == newItem.keyResId
        override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean =
            oldItem == newItem
    }

    inner class LinkViewHolder(val binding: HeadingAndTextCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

            private fun onRowClick(item: SettingsItem, view: View?) {
                onItemClick(item)
            }

        fun bind(data: SettingsItem) {
            // This local shadows the holder's binding with the nested settingsItem binding, so
            // inside run both the bare names and binding.title refer to the nested views.
            val binding = binding.settingsItem
            binding.run {
                title.setText(data.titleResId)

                val text = data.summary
                val defaultText = data.defaultSummary
                // Summary order is a non-blank summary first, then the defaultSummary resource,
                // otherwise hidden. For example, a summary of "  " with a default set shows the
                // default text.
                if (text?.isNotBlank() == true) {
                    summary.text = data.summary
                    summary.visibility = View.VISIBLE
                } else if (defaultText != null) {
                    summary.setText(defaultText)
                    summary.visibility = View.VISIBLE
                } else {
                    // The text is cleared, not only hidden, so a reused holder does not keep the
                    // previous item's summary in its content description.
                    summary.text = ""
                    summary.visibility = View.GONE
                }

                // Reads the text after the summary branch above. A hidden summary therefore gives
                // a description such as "Title, ".
                root.contentDescription = binding.title.text.toString() + ", " + binding.summary.text.toString()

                // Whether the item is an external link picks the external-link icon or the arrow
                // icon.
                icon.background = AppCompatResources.getDrawable(
                    binding.root.context,
                    if (data.isExternalLink) {
                        R.drawable.ic_link_external
                    } else {
                        R.drawable.ic_link_arrow
                    }
                )
                icon.visibility = View.VISIBLE

                container.foreground =
                    AppCompatResources.getDrawable(root.context, R.drawable.light_ripple_bg_no_mask)
                // A null background is set on purpose. It removes a dotted border left by an
                // incomplete item that this holder showed earlier.
                container.background = if (data.isIncomplete) {
                    AppCompatResources.getDrawable(
                        binding.root.context,
                        R.drawable.dotted_border_transparent
                    )
                } else {
                    null
                }

                // The listener is replaced on each bind so that it captures the item currently
                // shown, not one from an earlier bind.
                root.setOnClickListener { view: View? ->
                    onRowClick(data, view)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val binding = HeadingAndTextCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LinkViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
