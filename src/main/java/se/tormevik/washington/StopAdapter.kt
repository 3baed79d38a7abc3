package se.tormevik.washington

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.vehiclemap.binding.VehicleOnMapStopItemBinding
import se.tormevik.washington.data.model.StopDetails

class StopAdapter(
    private val onSelectStop: (StopDetails) -> Unit
) : ListAdapter<StopListItem, StopAdapter.StopViewHolder>(StopDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StopViewHolder(
            VehicleOnMapStopItemBinding.inflateWithParent(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        // The click listener is set again on every bind so it always refers to the item now at
        // this position.
        val item = getItem(position)

        holder.binding.apply {
            stopName.text = item.stop.name
            distance.text = item.distance
            root.setOnClickListener {
                onSelectStop(item.stop)
            }
        }
    }

    /**
     * Items are matched by stop id, so a stop whose id stays the same is updated in place rather
     * than removed and re-added.
     */
    class StopDiffCallback : DiffUtil.ItemCallback<StopListItem>() {
        override fun areContentsTheSame(oldItem: StopListItem, newItem: StopListItem): Boolean {
            // Only distance counts as content, so a changed name with the same distance and id is
            // not redrawn.
            return oldItem.distance == newItem.distance
        }

        override fun areItemsTheSame(oldItem: StopListItem, newItem: StopListItem): Boolean {
            return oldItem.stop.id == newItem.stop.id

        }
    }

    inner class StopViewHolder(val binding: VehicleOnMapStopItemBinding) : RecyclerView.ViewHolder(binding.root)
}
