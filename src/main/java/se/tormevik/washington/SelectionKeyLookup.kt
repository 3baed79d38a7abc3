/*
 * Maps a touch point in a RecyclerView to selection details for the row under it, so a selection
 * tracker can key rows by String.
 */
package se.tormevik.washington

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class SelectionKeyLookup(private val recyclerView: RecyclerView) :
    androidx.recyclerview.selection.ItemDetailsLookup<String>() {

    private val emptyDetails = EmptyItemDetails()

    /**
     * Rows must be VehicleListAdapter.VehicleViewHolder, or the cast throws. A point over no row
     * returns the shared placeholder, never null.
     */
    override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<String>? {
        recyclerView.findChildViewUnder(event.x, event.y)?.let {
            return (recyclerView.getChildViewHolder(it) as VehicleListAdapter.VehicleViewHolder)
                .getItemDetails()
        }
        return emptyDetails
    }


    /**
     * One instance serves every miss, with a fixed key and an out-of-range position.
     */
    class EmptyItemDetails : ItemDetailsLookup.ItemDetails<String>() {
        override fun getSelectionKey(): String = outOfContextKey

        override fun getPosition(): Int = Int.MAX_VALUE
    }

    companion object {
        private const val OUT_OF_CONTEXT_KEY: String = "OUT_OF_CONTEXT_POSITION"
        val outOfContextKey get() = OUT_OF_CONTEXT_KEY
    }
}
