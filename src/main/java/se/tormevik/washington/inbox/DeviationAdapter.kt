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
import se.tormevik.washington.utils.ViewUtils.makeGone
import se.tormevik.washington.utils.ViewUtils.makeInvisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.utils.ViewUtils.showIf
import se.tormevik.washington.view.setPriorityIcon
import se.tormevik.washington.view.model.Deviation

/**
 * List adapter for deviation cards; the callback receives true to follow or false to unfollow,
 * plus the deviation's tag text.
 */
class DeviationAdapter(
    private val callback: (Boolean, String) -> Unit,
) : ListAdapter<Deviation, DeviationAdapter.DeviationViewHolder>(DeviationDiffCallback()) {

    inner class DeviationViewHolder(val binding: MessageTrafficInfoCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun clear() {
            binding.prioIcon.setImageBitmap(null)
            binding.deviationDetails.removeAllViews()
        }
    }

    /**
     * Items are matched by deviationId, and a card is only rebound when the whole Deviation
     * differs by equality.
     */
    class DeviationDiffCallback: DiffUtil.ItemCallback<Deviation>() {
        override fun areItemsTheSame(oldItem: Deviation, newItem: Deviation): Boolean {
            return oldItem.deviationId == newItem.deviationId
        }

        override fun areContentsTheSame(oldItem: Deviation, newItem: Deviation): Boolean {
            return oldItem == newItem
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFollowClicked(deviation: Deviation, view: View) {
        // A null tag is passed on as an empty string, so the callback never receives null.
        callback(true, deviation.tagText.orEmpty())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onUnfollowClicked(deviation: Deviation, view: View) {
        callback(false, deviation.tagText.orEmpty())
    }

    /**
     * Only the first card whose tagText matches is refreshed; with no match nothing is notified.
     */
    fun notifyDeviationChanged(deviationTag: String) {
        val index = currentList.indexOfFirst { it.tagText == deviationTag }
        if (index > -1) notifyItemChanged(index)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openDeviationHistory(
        binding: MessageTrafficInfoCardBinding,
        data: Deviation,
        view: View
    ) = binding.deviationDetails
        .findNavController()
        .navigate(GlobalNavDirections.actionGlobalDeviationHistoryFragment(data))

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
        // The priority icon follows the last detail item, while the card body shows only the
        // first.
        val priorityLevel = itemData.detailItems?.lastOrNull()?.priorityLevel
        setPriorityIcon(binding.prioIcon, priorityLevel)
        binding.header.text = itemData.titleText
        binding.date.text = itemData.timestampText
        // History is offered only with more than one detail item; a null list counts as zero.
        binding.buttonTrafficInfoHistory.showIf(itemData.detailItems?.size.intOrZero() > 1)

        // Populate with first item
        listOfNotNull(itemData.detailItems?.firstOrNull())
            .let(binding.deviationDetails::populateDetails)

        // Only followable cards get follow controls; null is treated like false.
        if (itemData.isFollowable == true) {
            // Branch order matters: an ongoing request outranks the following state, so the
            // spinner shows even if isFollowing is already true.
            when {
                itemData.isFollowRequestOngoing -> {
                    binding.groupFollowProgress.show()
                    // The pressed button stays invisible rather than gone, so the card keeps its
                    // layout while the request runs.
                    binding.btnFollow.makeInvisible(true)
                    binding.btnUnfollow.makeGone()
                }
                itemData.isOngoingUnfollowRequest -> {
                    binding.groupFollowProgress.show()
                    binding.btnUnfollow.makeInvisible(true)
                    binding.btnFollow.makeGone()
                }
                itemData.isFollowing -> {
                    binding.btnUnfollow.show()
                    binding.groupFollowProgress.makeInvisible(true)
                    binding.btnFollow.makeGone()
                }
                else -> {
                    binding.btnFollow.show()
                    binding.groupFollowProgress.makeInvisible(true)
                    binding.btnUnfollow.makeGone()
                }
            }

            val errorMsg = itemData.errorText
            if (errorMsg != null) {
                binding.errorMessage.text = errorMsg
                binding.errorMessage.show()
            } else binding.errorMessage.makeGone()
        } else {
            binding.btnFollow.makeGone()
            binding.btnUnfollow.makeGone()
            binding.groupFollowProgress.makeGone()
            binding.errorMessage.makeGone()
        }

        binding.unreadIndicator.showIf(itemData.isNewFlag)
        // Listeners are rebound on every bind so a recycled holder never acts on the item it
        // showed before.
        binding.btnFollow.setOnClickListener { onFollowClicked(itemData, it) }
        binding.btnUnfollow.setOnClickListener { onUnfollowClicked(itemData, it) }
        binding.buttonTrafficInfoHistory.setOnClickListener { openDeviationHistory(binding, itemData, it) }
    }

    override fun onViewRecycled(holder: DeviationViewHolder) {
        super.onViewRecycled(holder)
        // Clears the icon and the detail rows so a recycled card starts empty.
        holder.clear()
    }
}
