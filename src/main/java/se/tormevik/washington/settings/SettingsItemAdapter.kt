/*
 * Shows saved subscriptions as rows in a RecyclerView, each with its from and to stops, travel
 * period, line badges and weekday chips. Items are matched by subscription id, so a row is updated
 * in place rather than replaced when its content or upcoming status changes. Tapping a row passes
 * the bound item to the edit callback, and tapping its remove control passes it to the removal
 * callback.
 */
package se.tormevik.washington.settings

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionDayChipBinding
import app.binding.SubscriptionItemBinding
import app.binding2.JourneyLinkLineBinding
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.view.model.SubscriptionViewModel

class SettingsItemAdapter(
    private val removeItemListener: ((SubscriptionViewModel) -> Unit),
    private val editItemListener: ((SubscriptionViewModel) -> Unit)
) : ListAdapter<SubscriptionViewModel, SettingsItemAdapter.RowViewHolder>(DiffCallback()) {

    class DiffCallback : DiffUtil.ItemCallback<SubscriptionViewModel>() {
        override fun areItemsTheSame(oldItem: SubscriptionViewModel, newItem: SubscriptionViewModel) =
            oldItem.subscriptionId == newItem.subscriptionId

        override fun areContentsTheSame(oldItem: SubscriptionViewModel, newItem: SubscriptionViewModel) =
            oldItem == newItem && oldItem.isUpcoming() == newItem.isUpcoming()
    }

    inner class RowViewHolder(val binding: SubscriptionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val binding = SubscriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = getItem(position)

        with(holder.binding) {
            // Disabled subscriptions stay in the list but are dimmed to 40% opacity.
            root.alpha = if (item.isEnabled) 1.0f else 0.4f
            root.contentDescription = item.buildContentDescription(root.context)
            remove.setOnClickListener { removeItemListener.invoke(item) }
            root.setOnClickListener { editItemListener.invoke(item) }
            from.text = item.fromStopName
            to.text = item.toStopName
            travelTime.text = item.formatTravelPeriod(root.context)
            // Holders are recycled, so badges left from an earlier item must be cleared first, or
            // they would pile up across binds.
            vehicles.removeAllViews()
            item.allLinks.filter { hasName(it) }
                .forEach {
                    // Passing true attaches each badge to vehicles straight away, so no addView
                    // call is needed.
                    val lineBinding = JourneyLinkLineBinding.inflate(LayoutInflater.from(vehicles.context), vehicles, true)
                    lineBinding.lineIconBackground.imageTintList = ColorStateList.valueOf(it.color)
                    lineBinding.lineIcon.setImageResource(it.lineResId)
                    // The filter above already drops null names, so the empty fallback is never
                    // shown.
                    lineBinding.lineText.texts = listOf(it.name ?: "")
                }

            // The day strip is hidden when the subscription has no weekdays.
            days.setVisibilityState(item.formattedWeekDays.isNotEmpty())
            days.removeAllViews()
            item.formattedWeekDays.forEach {
                SubscriptionDayChipBinding.inflate(LayoutInflater.from(days.context), days, true)
                    .also { binding ->
                        binding.chip.text = it
                        // Chips are skipped by accessibility services, so only the row's own
                        // content description is announced.
                        binding.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
            }
        }
    }

    // Only lines with a non-empty name are shown.
    private fun hasName(link: SubscriptionViewModel.TravelLink): Boolean {
        val name: CharSequence? = link.name
        // A null or zero-length name returns false, so links without a name get no badge.
        return name != null && name.length > 0
    }
}
