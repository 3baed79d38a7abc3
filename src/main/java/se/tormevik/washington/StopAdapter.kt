/*
 * Lists stops with their distance text in a RecyclerView and reports a tapped row's stop to
 * onSelectStop. DiffUtil matches rows by stop id and treats them as unchanged while the distance
 * text stays equal.
 */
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
) : ListAdapter<StopDistanceItem, StopAdapter.StopViewHolder>(StopDiffCallback()) {
    /**
     * Inflated without attaching to parent, since RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StopViewHolder(
            VehicleOnMapStopItemBinding.inflateWithParent(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            stopName.text = item.stopDetailsDataModel.name
            distance.text = item.distance
            // Set again on every bind, so a recycled holder reports the stop it now shows.
            root.setOnClickListener {
                onSelectStop(item.stopDetailsDataModel)
            }
        }
    }

    class StopDiffCallback : DiffUtil.ItemCallback<StopDistanceItem>() {
        /**
         * Only distance is compared, so two items with equal distance count as unchanged.
         */
        override fun areContentsTheSame(oldItem: StopDistanceItem, newItem: StopDistanceItem): Boolean {
            return oldItem.distance == newItem.distance
        }

        /**
         * Same id means the same row, letting DiffUtil move or update it instead of removing and
         * inserting.
         */
        override fun areItemsTheSame(oldItem: StopDistanceItem, newItem: StopDistanceItem): Boolean {
            return oldItem.stopDetailsDataModel.id == newItem.stopDetailsDataModel.id

        }
    }

    inner class StopViewHolder(val binding: VehicleOnMapStopItemBinding) : RecyclerView.ViewHolder(binding.root)
}
