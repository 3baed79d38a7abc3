/*
 * Shows a list of Deviation items as traffic-info cards in a RecyclerView, diffing items by id and
 * by full equality. Each bind takes the priority icon from the last detail, shows only the first
 * detail inline, and shows a history button when there is more than one detail. It also picks
 * which follow, unfollow and progress controls to show from the item's request flags. Follow and
 * unfollow taps go to the constructor callback as (true or false, tag), and the adapter changes no
 * item state itself. A card therefore only changes after a new list is submitted or
 * notifyDeviationChanged is called.
 */
package se.tormevik.washington.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.databinding.MessageTrafficInfoCardBinding
import se.tormevik.washington.utils.ViewUtils.setHiddenState
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.view.applyPriority
import se.tormevik.washington.view.model.Deviation

class DeviationAdapter(
    private val callback: (Boolean, String) -> Unit,
) : ListAdapter<Deviation, DeviationAdapter.DeviationViewHolder>(DeviationDiffCallback()) {

    /**
     * Keeps the binding so that binding can reuse the card's views without looking them up again.
     */
    inner class DeviationViewHolder(val binding: MessageTrafficInfoCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Called from onViewRecycled to drop the icon bitmap and the inflated detail rows while
         * the card waits to be rebound.
         */
        fun clear() {
            binding.prioIcon.setImageBitmap(null)
            binding.deviationDetails.removeAllViews()
        }
    }

    /**
     * Items are matched by id, and a card is only rebound when the whole Deviation
     * differs by equality.
     */
    class DeviationDiffCallback: DiffUtil.ItemCallback<Deviation>() {
        override fun areItemsTheSame(oldItem: Deviation, newItem: Deviation): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Deviation, newItem: Deviation): Boolean {
            return oldItem == newItem
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFollowClicked(deviation: Deviation, view: View) {
        // A null tag is sent as an empty string, so the callback never gets null; true means
        // follow.
        callback(true, deviation.tag.orEmpty())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onUnfollowClicked(deviation: Deviation, view: View) {
        callback(false, deviation.tag.orEmpty())
    }

    /**
     * Only the first card whose tag matches is refreshed; with no match nothing is notified.
     */
    fun notifyDeviationChanged(deviationTag: String) {
        // The parameter is non-null, so items with a null tag never match; indexOfFirst returns -1
        // when nothing matches.
        val index = currentList.indexOfFirst { it.tag == deviationTag }
        if (index > -1) notifyItemChanged(index)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openDeviationHistory(
        binding: MessageTrafficInfoCardBinding,
        data: Deviation,
        view: View
    ) = binding.deviationDetails
        .findNavController()
        .navigate(GlobalNavDirections.actionToDeviationHistory(data))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviationViewHolder {
        val binding = MessageTrafficInfoCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DeviationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviationViewHolder, position: Int) {
        val itemData = getItem(position)
        val binding = holder.binding
        // The priority comes from the last detail, while the text shown comes from the first; it
        // is null when details is null or empty.
        val priorityLevel = itemData.details?.lastOrNull()?.priority
        binding.prioIcon.applyPriority(priorityLevel)
        binding.header.text = itemData.title
        binding.date.text = itemData.timestampText
        // Only a list with more than one detail shows the button: one detail gives false, three
        // give true.
        binding.trafficInfoHistoryButton.setVisibilityState(itemData.details?.size.intOrZero() > 1)

        // Populate with first item
        listOfNotNull(itemData.details?.firstOrNull())
            .let(binding.deviationDetails::populateDetails)

        // A null isFollowable counts as not followable.
        if (itemData.isFollowable == true) {
            // The branch order sets priority: if both ongoing flags are set, the
            // follow-in-progress branch wins, and ongoing requests override isFollowed.
            when {
                itemData.isOngoingFollowRequest -> {
                    binding.followProgressGroup.setVisible()
                    binding.followButton.setHiddenState(true)
                    binding.unfollowButton.setHiddenState()
                }
                itemData.isOngoingUnfollowRequest -> {
                    binding.followProgressGroup.setVisible()
                    binding.unfollowButton.setHiddenState(true)
                    binding.followButton.setHiddenState()
                }
                itemData.isFollowed -> {
                    binding.unfollowButton.setVisible()
                    binding.followProgressGroup.setHiddenState(true)
                    binding.followButton.setHiddenState()
                }
                else -> {
                    binding.followButton.setVisible()
                    binding.followProgressGroup.setHiddenState(true)
                    binding.unfollowButton.setHiddenState()
                }
            }

            // Error text is only shown for followable cards.
            val errorMsg = itemData.errorMessage
            if (errorMsg != null) {
                binding.errorMessage.text = errorMsg
                binding.errorMessage.setVisible()
            } else binding.errorMessage.setHiddenState()
        } else {
            // Every follow control is hidden explicitly, because a recycled card may still show
            // state from its previous item.
            binding.followButton.setHiddenState()
            binding.unfollowButton.setHiddenState()
            binding.followProgressGroup.setHiddenState()
            binding.errorMessage.setHiddenState()
        }

        binding.unreadIndicator.setVisibilityState(itemData.isNew)
        // Listeners are set again on every bind, so each one captures the item now shown and not
        // the card's previous occupant.
        binding.followButton.setOnClickListener { onFollowClicked(itemData, it) }
        binding.unfollowButton.setOnClickListener { onUnfollowClicked(itemData, it) }
        binding.trafficInfoHistoryButton.setOnClickListener { openDeviationHistory(binding, itemData, it) }
    }

    override fun onViewRecycled(holder: DeviationViewHolder) {
        super.onViewRecycled(holder)
        holder.clear()
    }
}
