package se.tormevik.washington

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.previousjourney.PreviousJourney

class PreviousJourneyAdapter(
    private val journeyListener: PreviousJourneyListener
) : ListAdapter<PreviousJourney, PreviousJourneyAdapter.PreviousJourneyViewHolder>(
    PreviousJourneyDiffCallback()
) {
    companion object {
        private const val VIEW_TYPE_DEFAULT = 0
    }

    interface PreviousJourneyListener {
        fun onItemClicked(journey: PreviousJourney)
        fun onFavouriteClicked(journey: PreviousJourney)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviousJourneyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.previous_journey_list_item, parent, false)
        return PreviousJourneyViewHolder(itemView, journeyListener)
    }

    override fun onBindViewHolder(holder: PreviousJourneyViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Every row uses one layout, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_DEFAULT
    }

    /**
     * PreviousJourney ViewHolder.
     * @param itemView View for the item.
     * @param listener Listener that handles clicks in the RecyclerView items
     */
    class PreviousJourneyViewHolder(
        itemView: View,
        private val listener: PreviousJourneyListener
    ) : RecyclerView.ViewHolder(itemView) {
        private val stopsView: View = itemView.findViewById(R.id.stops)
        private val fromText: TextView = itemView.findViewById(R.id.from)
        private val toText: TextView = itemView.findViewById(R.id.to)
        private val favoriteButton: ImageView = itemView.findViewById(R.id.favoriteButton)

        fun bind(journey: PreviousJourney) {
            val fromName = journey.from.displayName
            val toName = journey.to.displayName

            fromText.text = fromName
            toText.text = toName

            // The click target is stopsView, not itemView, so taps on the favourite button do not
            // also open the journey.
            stopsView.setOnClickListener {
                listener.onItemClicked(journey)
            }

            stopsView.contentDescription = stopsView.resources.getString(
                R.string.content_description_previous_journey_from_to,
                fromName,
                toName
            )

            // Icon and both content descriptions follow isFavourite; because holders are
            // recycled, each branch must set the value every time rather than only when favourite.
            favoriteButton.setImageResource(
                if (journey.isFavourite) R.drawable.ic_favourite_filled else R.drawable.ic_favourite
            )

            favoriteButton.contentDescription = favoriteButton.resources.getString(
                if (journey.isFavourite) R.string.content_description_remove_favourite else R.string.content_description_save_favourite,
                fromName, toName
            )

            // The announcement reads isFavourite before the listener runs, so it describes
            // the change about to happen; moving it after onFavouriteClicked would still read the
            // bound value, since journey is not rebound until a new list is submitted.
            favoriteButton.setOnClickListener {
                favoriteButton.announceForAccessibility(
                    favoriteButton.resources.getString(
                        if (journey.isFavourite) R.string.content_description_favourite_removed else R.string.content_description_favourite_saved
                    )
                )
                listener.onFavouriteClicked(journey)
            }
        }
    }

    /**
     * Simple [DiffUtil] Callback.
     */
    class PreviousJourneyDiffCallback : DiffUtil.ItemCallback<PreviousJourney>() {
        override fun areItemsTheSame(oldItem: PreviousJourney, newItem: PreviousJourney): Boolean {
            // Identity is the from/to pair of ids only, so two entries with the same endpoints are
            // treated as one row and a favourite toggle is an in-place change rather than a remove
            // and insert.
            return oldItem.from.id == newItem.from.id &&
                    oldItem.to.id == newItem.to.id
        }

        override fun areContentsTheSame(oldItem: PreviousJourney, newItem: PreviousJourney): Boolean {
            // Compares whole properties, not just ids, so a renamed stop with the same id still
            // rebinds and refreshes the text and content description.
            return oldItem.from == newItem.from &&
                    oldItem.to == newItem.to &&
                    oldItem.isFavourite == newItem.isFavourite
        }
    }
}
