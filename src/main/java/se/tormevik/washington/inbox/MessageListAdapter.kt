/*
 * Shows route prognosis messages in a RecyclerView, one row per RoutePrognosisViewModel: priority
 * icon, header, unread marker, one vehicle line badge and a row for each version with time and
 * details. ListAdapter diffs each submitted list with MessageDiffCallback off the main thread, so
 * only changed rows are rebound. The delete button passes its row's item to removeItemListener.
 * The adapter never edits its own list; the new list has to be submitted by the caller.
 */
package se.tormevik.washington.inbox

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MessageRouteItemBinding
import app.binding.MessageRouteVersionBinding
import app.binding2.JourneyLinkLineBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.applyPriorityLevel
import se.tormevik.washington.view.model.RoutePrognosisViewModel

class MessageListAdapter(
        private val removeItemListener: (RoutePrognosisViewModel) -> Unit
) : ListAdapter<RoutePrognosisViewModel, MessageListAdapter.MessageViewHolder>(MessageDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
    return MessageViewHolder(MessageRouteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
  }

  override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

    val item = getItem(position)
    item.apply {
      with(holder.binding) {
        // Screen readers announce this text for the row, so it is built from the item instead of
        // from the individual child views.
        root.contentDescription = toSearchText()

        prioIcon.applyPriorityLevel(prio)

        header.text = item.header

        ViewUtils.setVisible(unreadIndicator, isNew)

        vehicle.apply {
          // Holders are recycled, so this container still holds the line view added for the
          // previously bound item; clearing it stops a second badge stacking up.
          removeAllViews()
          JourneyLinkLineBinding.inflate(LayoutInflater.from(context), vehicle, true).apply {
            lineIconBackground.imageTintList = ColorStateList.valueOf(vehicleColor)
            lineIcon.setImageResource(vehicleIconRes)
            lineText.texts = listOf(vehicleName)
          }
        }

        versions.apply {
          // Cleared first for the same reason; one version row is added per entry of versions,
          // and none when it is empty.
          removeAllViews()
          item.versions.forEach {
            MessageRouteVersionBinding.inflate(LayoutInflater.from(context), versions, true).apply {
              time.text = it.getFormattedTimeStamp()
              description.text = it.details
            }
          }
        }

        // The listener captures the item from this bind and is replaced on every rebind, so a
        // recycled holder never removes an item it showed earlier.
        deleteButton.setOnClickListener {
          removeItemListener(item)
        }
      }
    }
  }

  inner class MessageViewHolder(val binding: MessageRouteItemBinding) : RecyclerView.ViewHolder(binding.root)

  class MessageDiffCallback : DiffUtil.ItemCallback<RoutePrognosisViewModel>() {
    /**
     * Identity is the id alone; an item whose id stays the same but whose fields change is rebound
     * in place rather than moved.
     */
    override fun areItemsTheSame(oldItem: RoutePrognosisViewModel, newItem: RoutePrognosisViewModel) = oldItem.id == newItem.id
    /**
     * Decided by RoutePrognosisViewModel's equals, so which field changes trigger a rebind follows
     * whatever that equality compares.
     */
    override fun areContentsTheSame(oldItem: RoutePrognosisViewModel, newItem: RoutePrognosisViewModel) = oldItem == newItem
  }
}
