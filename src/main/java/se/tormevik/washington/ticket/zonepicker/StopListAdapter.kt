/*
 * Shows the picked stops in a RecyclerView. Each row has its numbered marker from the shared
 * MarkerBitmapCache, the stop name and a remove button. Tapping a row calls the edit callback, and
 * tapping remove calls the delete callback, each with that row's item. List updates go through
 * ListAdapter diffing.
 */
package se.tormevik.washington.ticket.zonepicker

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.RowZonePickerBinding
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TravelPointViewModel

class StopListAdapter(
    private val markerMap: MarkerBitmapCache,
    private val editCallback: (StopListItem) -> Unit,
    private val deleteCallback: (StopListItem) -> Unit
) : ListAdapter<StopListItem, StopListAdapter.StopViewHolder>(StopListDiffCallback()) {

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        val item = getItem(position)
        // Items with no stop are not bound, so a recycled holder keeps whatever it showed last.
        item.getStopModel()?.let { stop ->
            holder.bind(item, markerMap.getMarker(stop, item.getItemIndex()))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder {
        val binding = RowZonePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return StopViewHolder(binding)
    }

    class StopListDiffCallback : DiffUtil.ItemCallback<StopListItem>() {
        override fun areItemsTheSame(oldItem: StopListItem, newItem: StopListItem): Boolean {
            // Items are data classes, so they match only when both index and stop are equal. A
            // stop that moves to a new index counts as one removed item and one added item.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: StopListItem, newItem: StopListItem): Boolean {
            // Any two items judged the same already have equal fields, so contents never need
            // comparing.
            return true
        }
    }

    inner class StopViewHolder(val binding: RowZonePickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StopListItem, bitmap: Bitmap) {
            binding.markerIcon.setImageBitmap(bitmap)
            binding.name.text = item.getStopModel()?.name
            binding.removeButton.setOnClickListener { e: View? -> deleteCallback(item) }
            ViewUtils.markAsButton(binding.removeButton)
            binding.markerIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // Tells accessibility services that clicking the row means edit, which matches the
            // click listener set below.
            AccessibilityHelper.setAccessibilityInfoHandler(binding.root) { host: View?, info: AccessibilityNodeInfoCompat ->
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        binding.root.context.getString(R.string.content_description_action_edit)
                    )
                )
            }
            binding.root.isClickable = true
            binding.root.setOnClickListener { editCallback(item) }
        }
    }
}
