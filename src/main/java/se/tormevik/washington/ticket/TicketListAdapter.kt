/*
 * Backs a RecyclerView of ticket items that shows either a short list or the full list, and
 * showingAll chooses between them. updateItems rebuilds both lists from a single input and then
 * decides which list to show first, based on the location and the item count. Subclasses supply
 * view holders whose bind must call the base version, which fades each bound row in.
 */
package se.tormevik.washington.ticket

import android.location.Location
import android.view.View

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData

internal abstract class TicketListAdapter(val onItemClickCallback: (TicketPrepareData) -> Unit) :
    RecyclerView.Adapter<TicketListAdapter.TicketViewHolder>() {

    companion object {
        private const val MAX_VISIBLE_COUNT = 3
    }

    private val items = ArrayList<TicketItem>()
    private val sortedItems = ArrayList<TicketItem>()

    /**
     * Both the item count and binding read through this, so they always agree on which list is in
     * use.
     */
    private val currentItems get() = if (showingAll) sortedItems else items

    /**
     * showingAll is reset through its setter, which also notifies the adapter of the cleared data.
     */
    fun clearItems() {
        items.clear()
        sortedItems.clear()
        showingAll = false
    }

    /**
     * Every assignment calls notifyDataSetChanged, even when the value does not change.
     */
    var showingAll: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return currentItems.size
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(currentItems[position])
    }

    // The short list holds the item nearest to the location followed by an empty item;
    // the full list holds all items sorted by name.
    fun updateItems(list: List<TicketItem>, currentLocation: Location?) {
        items.clear()
        sortedItems.clear()
        sortedItems += list.sortedWith(TicketNameComparator)
        // With an empty list or no location, the short list holds only the empty item.
        if (list.isNotEmpty() && currentLocation != null) {
            // A single buffer is reused for every item; distanceBetween writes the distance in
            // metres into results[0].
            val results = FloatArray(1)
            // Starts from the first item, so an item is chosen even when none has coordinates;
            // items without latLng are skipped. For example, items at 500 m, with no coordinates
            // and at 120 m pick the third.
            var nearestItem = list.first()
            var nearestDistance = Float.MAX_VALUE
            list.forEach {
                val latLng = it.latLng ?: return@forEach
                Location.distanceBetween(
                    currentLocation.latitude,
                    currentLocation.longitude,
                    latLng.latitude,
                    latLng.longitude,
                    results
                )
                if (results[0] < nearestDistance) {
                    nearestItem = it
                    nearestDistance = results[0]
                }
            }
            items.add(nearestItem)
        }
        items += TicketItem()

        // The full list is shown when there is no location or at most three items; for example,
        // four items with a known location start on the short list.
        showingAll = (currentLocation == null) || (sortedItems.size <= MAX_VISIBLE_COUNT)
    }

    class TicketItem(
        val name: String? = null,
        val ticketData: TicketPrepareData? = null,
        val latLng: LatLng? = null
    )

    internal abstract class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * CallSuper requires overrides to call this, which keeps the fade from transparent to
         * opaque on every bind.
         */
        @CallSuper
        open fun bind(ticketData: TicketItem) {
            itemView.alpha = 0f
            itemView.animate().alpha(1f).start()
        }
    }

    /**
     * compareValues orders a null name before any non-null name.
     */
    private object TicketNameComparator : Comparator<TicketItem> {
        override fun compare(oa: TicketItem, ob: TicketItem): Int =
            compareValues(oa.name, ob.name)
    }
}
