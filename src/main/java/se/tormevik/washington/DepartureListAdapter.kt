/*
 * Shows departures in a RecyclerView through ListAdapter, which uses DiffUtil to find changed
 * rows. Each bound row turns its map icon from the previous bearing to the current one and sets
 * its texts and colours. It also picks a card background from the row's first or last position,
 * and sends a tap on the row back through the callback.
 */
package se.tormevik.washington

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.vehiclemap.binding.VehicleOnMapDepartureItemBinding
import se.tormevik.washington.data.model.RoutePassingViewModel
import se.tormevik.washington.utils.getCardBackground
import se.tormevik.washington.view.AngleUtils

/**
 * List adapter for departures; tapping a row reports its route passing.
 */
class DepartureListAdapter(
    private val configuration: VehicleOnMapConfiguration,
    private val onDepartureSelected: (RoutePassingViewModel) -> Unit
) : ListAdapter<RoutePassingListItem, DepartureListAdapter.DepartureViewHolder>(
    DepartureDiffCallback(),
) {

    /**
     * One interpolator is shared by every row's rotation animation.
     */
    private val rotationInterpolator = AccelerateDecelerateInterpolator()

    inner class DepartureViewHolder(val binding: VehicleOnMapDepartureItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: DepartureViewHolder, position: Int) {
        val binding = holder.binding
        val listItem = getItem(position)
        val routePassing = listItem.routePassing

        // The listener is set again on each bind because holders are recycled, so it always
        // reports the route passing now at this position.
        binding.root.setOnClickListener {
            onDepartureSelected(routePassing)
        }

        val fullTurn = 360f

        // Adding a full turn before the modulo brings angles from -360 upward into 0 until 360,
        // e.g. -90 becomes 270 and 450 becomes 90.
        val previousAngleNormalized = routePassing.previousRotation?.let { (it + fullTurn) % fullTurn }
        val angleNormalized = (routePassing.rotation + fullTurn) % fullTurn
        // With no previous rotation the icon starts at the current angle and no animation runs.
        val unwrappedPreviousAngle = previousAngleNormalized ?: angleNormalized

        // The icon is set to the previous angle first, so the animation starts from there and not
        // from a recycled holder's old angle.
        binding.visibleOnMap.rotation = unwrappedPreviousAngle
        if (previousAngleNormalized != null) {
            binding.visibleOnMap
                .animate()
                .rotation(AngleUtils.unwrapAngle(unwrappedPreviousAngle, angleNormalized))
                .setInterpolator(rotationInterpolator)
                .start()
        }
        binding.visibleOnMap.setImageBitmap(routePassing.visibleOnMap)
        binding.timeLeft.text = routePassing.timeLeft
        binding.lineNumber.text = routePassing.displayLineNumber
        binding.stopPosition.text = routePassing.stopPosition
        // The line number colour comes from the adapter's configuration, so it is the same for
        // every row.
        binding.lineNumber.setTextColor(ContextCompat.getColor(binding.lineNumber.context, configuration.vehicleIcon.lineColor))
        binding.lineIcon.setImageResource(routePassing.iconRes)
        binding.lineIconBackground.imageTintList = routePassing.color
        binding.lineText.text = routePassing.towards
        // The first and last flags choose the background, so rows in a run look like one grouped
        // card.
        binding.root.background = binding.root.context.getCardBackground(
            listItem.isFirst,
            listItem.isLast
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DepartureViewHolder {
        // Passing false leaves attaching the view to the RecyclerView.
        return DepartureViewHolder(VehicleOnMapDepartureItemBinding.inflateWithParent(
            LayoutInflater.from(parent.context), parent, false
        ))
    }

    class DepartureDiffCallback : DiffUtil.ItemCallback<RoutePassingListItem>() {
        override fun areItemsTheSame(
            oldItem: RoutePassingListItem,
            newItem: RoutePassingListItem
        ): Boolean {
            // A row keeps its identity through an update only when both run number and line number
            // match.
            return oldItem.routePassing.runNumber == newItem.routePassing.runNumber
                    && oldItem.routePassing.lineNumber == newItem.routePassing.lineNumber
        }

        override fun areContentsTheSame(
            oldItem: RoutePassingListItem,
            newItem: RoutePassingListItem
        ): Boolean {
            // Only these four values are compared, so a change in any other field, such as towards
            // or the icon, does not rebind the row.
            return oldItem.routePassing.timeLeft == newItem.routePassing.timeLeft
                    && oldItem.isFirst == newItem.isFirst
                    && oldItem.isLast == newItem.isLast
                    && oldItem.routePassing.rotation == newItem.routePassing.rotation
        }
    }
}
