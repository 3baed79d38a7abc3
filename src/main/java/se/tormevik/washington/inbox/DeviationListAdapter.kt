/*
 * Binds PrognosisViewModel deviation items into list rows through a ListAdapter.
 * DeviationDiffCallback lets a submitted list rebind only the rows that changed.
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills every field of
 * it for the item at that position.
 */
package se.tormevik.washington.inbox

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import itembinding.DeviationItemBinding
import app.binding2.JourneyLinkLineBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.applyPriorityLevel
import se.tormevik.washington.view.model.PrognosisViewModel

class DeviationListAdapter :
    ListAdapter<PrognosisViewModel, DeviationListAdapter.DeviationViewHolder>(
        DeviationDiffCallback()
    ) {

    override fun onBindViewHolder(holder: DeviationViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            root.contentDescription = item.getContentDescription(root.context)
            prioIcon.applyPriorityLevel(item.prio)
            ViewUtils.setVisible(unreadIndicator, item.isNew)
            titleText.text = item.header
            departureText.text = item.getDepartureText(root.context)
            // Holders are reused, so the previous line badge is removed before a new one is
            // inflated straight into the container; without the removal, badges would pile up on
            // each rebind.
            iconContainer.removeAllViews()
            val lineItemBinding = JourneyLinkLineBinding.inflate(
                LayoutInflater.from(iconContainer.context),
                iconContainer,
                true
            )
            lineItemBinding.apply {
                lineIconBackground.imageTintList = ColorStateList.valueOf(item.vehicleColor)
                lineIcon.setImageResource(item.vehicleIconRes)
                lineText.texts = listOf(item.vehicleName)
            }
            detailsText.text = item.description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviationViewHolder {
        // Inflated without attaching, because RecyclerView adds the row view itself.
        val binding =
            DeviationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return DeviationViewHolder(binding)
    }

    inner class DeviationViewHolder(val binding: DeviationItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class DeviationDiffCallback : DiffUtil.ItemCallback<PrognosisViewModel>() {

        /**
         * Contents are compared with equals, so any changed field causes a rebind.
         */
        override fun areContentsTheSame(
            oldItem: PrognosisViewModel,
            newItem: PrognosisViewModel
        ): Boolean = oldItem == newItem

        /**
         * Identity is the id, so an item whose fields change but whose id stays the same is
         * rebound in place rather than removed and re-inserted.
         */
        override fun areItemsTheSame(
            oldItem: PrognosisViewModel,
            newItem: PrognosisViewModel
        ): Boolean = oldItem.id == newItem.id
    }
}
