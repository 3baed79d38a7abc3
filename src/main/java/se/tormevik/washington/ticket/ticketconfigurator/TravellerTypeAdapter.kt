/*
 * Shows a list of information boxes, one for each pair of text and optional drawable resource id.
 * The icon view is hidden when the id is null. Items arrive through ListAdapter's submitList and
 * are matched by their text, so a changed icon updates the existing row instead of replacing it.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.InformationBoxCardTopSpacingBinding
import se.tormevik.washington.utils.ViewUtils.visibleOrGone

class TravellerTypeAdapter :
    ListAdapter<Pair<String, Int?>, TravellerTypeAdapter.TravellerTypeViewHolder>(TravellerTypeDiffCallback()) {

    inner class TravellerTypeViewHolder(
        val binding: InformationBoxCardTopSpacingBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TravellerTypeViewHolder {
        return TravellerTypeViewHolder(
            InformationBoxCardTopSpacingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TravellerTypeViewHolder, position: Int) {
        getItem(position).let {
            holder.binding.informationBox.informationText.text = it.first
            // Visibility is set on every bind, so a recycled row that showed an icon hides it when
            // the new item has none. The old image stays on the hidden view.
            holder.binding.informationBox.travellerTypeIcon.visibleOrGone(it.second != null)
            it.second?.let { icon ->
                holder.binding.informationBox.travellerTypeIcon.setImageResource(icon)
            }
        }
    }

    class TravellerTypeDiffCallback : DiffUtil.ItemCallback<Pair<String, Int?>>() {

        override fun areItemsTheSame(
            oldItem: Pair<String, Int?>,
            newItem: Pair<String, Int?>
        ): Boolean {
            // Rows with the same text count as the same item. Duplicate texts within one list
            // would therefore share one identity during diffing.
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(
            oldItem: Pair<String, Int?>,
            newItem: Pair<String, Int?>
        ): Boolean {
            // Pair equality compares both the text and the icon id, so changing only the icon
            // rebinds the row.
            return oldItem == newItem
        }

    }

}
