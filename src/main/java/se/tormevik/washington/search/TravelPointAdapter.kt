/*
 * Shows travel points in a RecyclerView, each row with name, city, type icon and a spoken
 * description, and reports taps through the callback given at construction. ListAdapter compares
 * each submitted list with TravelPointDiffCallback and rebinds only the rows it finds changed.
 * Each bind sets a row's text, visibility, icon, icon size and click listener from the current
 * item, so recycled rows carry nothing over.
 */
package se.tormevik.washington.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.view.model.TravelPointViewModel

class TravelPointAdapter(
    private val onPointClick: (TravelPointViewModel) -> Unit
) : ListAdapter<TravelPointViewModel, TravelPointAdapter.TravelPointViewHolder>(TravelPointDiffCallback()) {

    override fun onBindViewHolder(holder: TravelPointViewHolder, position: Int) {
        with(getItem(position)) {
            holder.bind(this, onPointClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravelPointViewHolder {
        // Inflated with the parent but not attached, so RecyclerView can add it itself while the
        // parent's layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nim_list_entry, parent, false)
        // The new view has no parent yet, so rootView is the row itself and the ripple background
        // goes on the row.
        view.rootView.setBackgroundResource(R.drawable.light_ripple_white_bg)
        return TravelPointViewHolder(view)
    }

    class TravelPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object
        {
            // Icon edge in dp, turned into pixels on every bind.
            private const val iconSizeDp = 32
        }

        private val header: TextView = itemView.findViewById(R.id.nimEntryHeaderText)
        private val image: ImageView = itemView.findViewById(R.id.nimEntryImage)
        private val description: TextView = itemView.findViewById(R.id.nimEntryDescriptionText)

        fun bind(point: TravelPointViewModel, onPointClick: (TravelPointViewModel) -> Unit) {

            header.text = point.name
            // Example: a STOP_AREA point named "Centralen" gets "Centralen. " followed by the
            // stop-area description. Types not listed fall back to the stop-area text.
            header.contentDescription = point.name + ". " + when (point.type) {
                LocationType.ADDRESS -> header.context.getString(R.string.content_description_address)
                LocationType.STOP_AREA -> header.context.getString(R.string.content_description_stop_area)
                LocationType.POI -> header.context.getString(R.string.content_description_poi)
                LocationType.LOCATION -> header.context.getString(R.string.content_description_my_position)
                else ->  header.context.getString(R.string.content_description_stop_area)
            }

            description.text = point.city
            // City is hidden for the user's own location and when empty; GONE frees the space.
            description.visibility = if (!point.isMyLocation && point.city.isNotEmpty()) View.VISIBLE else View.GONE

            image.setImageResource(
                when (point.type) {
                    LocationType.STOP_AREA -> R.drawable.ic_stop_sign
                    // Addresses and the user's location share one icon; unlisted types get the
                    // stop sign.
                    LocationType.ADDRESS, LocationType.LOCATION -> R.drawable.ic_address
                    LocationType.POI -> R.drawable.ic_poi
                    else -> R.drawable.ic_stop_sign
                }
            )

            // Converted with the item's context, then truncated to whole pixels.
            val iconSize = AppUtils.dpToPx(itemView.context, iconSizeDp).toInt()
            //set image size
            image.layoutParams.width = iconSize
            image.layoutParams.height = iconSize

            // The listener is replaced on each bind, so a recycled row reports the point it now
            // shows.
            itemView.setOnClickListener {
                onPointClick(point)
            }
        }
    }

    class TravelPointDiffCallback : DiffUtil.ItemCallback<TravelPointViewModel>() {
        /**
         * Rows are matched by id alone, so a renamed point keeps its row and is only rebound.
         */
        override fun areItemsTheSame(oldItem: TravelPointViewModel, newItem: TravelPointViewModel): Boolean = oldItem.id == newItem.id
        /**
         * Content equality covers id, name and city; other fields are not compared.
         */
        override fun areContentsTheSame(oldItem: TravelPointViewModel, newItem: TravelPointViewModel): Boolean =
            oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.city == newItem.city
    }
}
