/*
 * Shows a list of line items in a RecyclerView and lets rows be selected. Each row gets the item's
 * display name, a color strip tinted from the first route's hex color, and an activated state
 * taken from the selection tracker. The item's key links DiffUtil identity, tracker selection and
 * the view holder's item details, so all three use the same key. The tracker has to be assigned
 * before the first bind.
 */
package se.tormevik.washington

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.vehiclemap.binding.VehicleOnMapLineItemBinding
import se.tormevik.washington.utils.parseHexColor

class VehicleListAdapter(
    private val vehicleOnMapConfiguration: VehicleOnMapConfiguration,
) : ListAdapter<LinePassingListItem, VehicleListAdapter.VehicleViewHolder>(ItemDiffCallback()) {

    /**
     * Assigned from outside once the SelectionTracker is built; onBindViewHolder reads it, so
     * binding before then throws UninitializedPropertyAccessException.
     */
    lateinit var tracker: SelectionTracker<String>

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        with(holder.binding) {
            val listItem = getItem(position)
            lineNumber.text = listItem.displayName
            root.isActivated = tracker.isSelected(listItem.key)
            // lineRoutes must not be empty, because first() throws on an empty list.
            val lineColor = listItem.lineRoutes.first().color
            lineColorIndicator.backgroundTintList =
                ColorStateList.valueOf(lineColor.parseHexColor())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val binding = VehicleOnMapLineItemBinding.inflateWithParent(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VehicleViewHolder(binding)
    }

    inner class VehicleViewHolder(val binding: VehicleOnMapLineItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<String> {
            return object : ItemDetailsLookup.ItemDetails<String>() {
                /**
                 * The key comes from the item at the holder's current adapter position, which is
                 * the same key that tracker.isSelected checks in onBindViewHolder.
                 */
                override fun getSelectionKey(): String = getItem(bindingAdapterPosition).key

                override fun getPosition(): Int = bindingAdapterPosition
                override fun inSelectionHotspot(e: MotionEvent): Boolean {
                    // click on any place in the row should trigger selection
                    return true
                }
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<LinePassingListItem>() {
        override fun areContentsTheSame(
            oldItem: LinePassingListItem,
            newItem: LinePassingListItem,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: LinePassingListItem,
            newItem: LinePassingListItem,
        ): Boolean {
            // Identity is the key alone, so an item whose other fields change keeps its row and is
            // rebound only when equals reports a difference.
            return oldItem.key == newItem.key
        }
    }
}
