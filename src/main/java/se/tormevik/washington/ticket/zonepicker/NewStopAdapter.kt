/*
 * Feeds a list with rows that invite the user to add a stop, reusing the zone picker row layout.
 * Each bound row shows a marker icon and hint text, hides the remove button and forwards taps to
 * the add callback.
 */
package se.tormevik.washington.ticket.zonepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.RowZonePickerBinding
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.AccessibilityHelper.setAccessibilityInfoHandler
import se.tormevik.washington.view.ToggleAdapter

/**
 * Adapter showing the row for adding a new stop.
 */
class NewStopAdapter(
    private val addCallback: () -> Unit,
) : ToggleAdapter<NewStopAdapter.NewStopViewHolder>() {

    /**
     * Position is ignored because every bound row looks and behaves the same.
     */
    override fun onBindViewHolder(
        holder: NewStopViewHolder,
        position: Int,
    ) = holder.bind()

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NewStopViewHolder = NewStopViewHolder(RowZonePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * @property binding Provided instance of present view/UI bindings.
     */
    inner class NewStopViewHolder(
        val binding: RowZonePickerBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /** Performs all the applicable setup needed for showing the new stop row. */
        @Suppress("MemberVisibilityCanBePrivate")
        fun bind(): Unit = with(binding) {
            markerIcon.setImageResource(R.drawable.ic_map_marker)
            name.setText(R.string.zone_picker_new_stop_hint)
            ViewUtils.setHiddenState(removeButton, true)
            // Clears the remove listener so the hidden button carries no click handler.
            removeButton.setOnClickListener(null)
            // The marker is decorative here, so screen readers skip it and read the row text.
            markerIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            root.setAccessibilityInfoHandler()
            // The root is made clickable so the whole row is the tap target for adding.
            root.isClickable = true
            root.setOnClickListener(::onAddClick)
        }

        // The clicked view is not needed; every tap just runs the add callback.
        private fun onAddClick(
            @Suppress("UNUSED_PARAMETER") view: View?,
        ): Unit = addCallback.invoke()
    }
}
