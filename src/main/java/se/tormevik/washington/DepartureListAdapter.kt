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
import se.tormevik.washington.utils.CheckBoxHelper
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

    private val rotationInterpolator = AccelerateDecelerateInterpolator()

    inner class DepartureViewHolder(val binding: VehicleOnMapDepartureItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: DepartureViewHolder, position: Int) {
        val binding = holder.binding
        val listItem = getItem(position)
        val routePassing = listItem.routePassing

        binding.root.setOnClickListener {
            onDepartureSelected(routePassing)
        }

        val fullTurn = 360f

        val previousAngleNormalized = routePassing.previousRotationValue?.let { (it + fullTurn) % fullTurn }
        val angleNormalized = (routePassing.rotationValue + fullTurn) % fullTurn
        val unwrappedPreviousAngle = previousAngleNormalized ?: angleNormalized

        binding.visibleOnMap.rotation = unwrappedPreviousAngle
        if (previousAngleNormalized != null) {
            binding.visibleOnMap
                .animate()
                .rotation(AngleUtils.unwrapAngle(unwrappedPreviousAngle, angleNormalized))
                .setInterpolator(rotationInterpolator)
                .start()
        }
        binding.visibleOnMap.setImageBitmap(routePassing.visibleOnMapValue)
        binding.timeLeft.text = routePassing.timeLeftValue
        binding.lineNumber.text = routePassing.displayLineNumberValue
        binding.stopPosition.text = routePassing.stopPositionValue
        binding.lineNumber.setTextColor(ContextCompat.getColor(binding.lineNumber.context, configuration.colors.lineNumberColor))
        binding.lineIcon.setImageResource(routePassing.iconResValue)
        binding.lineIconBackground.imageTintList = routePassing.colorValue
        binding.lineText.text = routePassing.towardsValue
        binding.root.background = CheckBoxHelper.createBackground(
            binding.root.context,
            listItem.isFirst,
            listItem.isLast
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DepartureViewHolder {
        return DepartureViewHolder(VehicleOnMapDepartureItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ))
    }

    class DepartureDiffCallback : DiffUtil.ItemCallback<RoutePassingListItem>() {
        override fun areItemsTheSame(
            oldItem: RoutePassingListItem,
            newItem: RoutePassingListItem
        ): Boolean {
            return oldItem.routePassing.runNumberValue == newItem.routePassing.runNumberValue
                    && oldItem.routePassing.lineNumberValue == newItem.routePassing.lineNumberValue
        }

        override fun areContentsTheSame(
            oldItem: RoutePassingListItem,
            newItem: RoutePassingListItem
        ): Boolean {
            return oldItem.routePassing.timeLeftValue == newItem.routePassing.timeLeftValue
                    && oldItem.isFirst == newItem.isFirst
                    && oldItem.isLast == newItem.isLast
                    && oldItem.routePassing.rotationValue == newItem.routePassing.rotationValue
        }
    }
}
