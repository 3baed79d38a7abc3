/*
 * Maps selection keys to vehicle list positions by reading the adapter's current list on every
 * call, so keys follow list updates.
 */
package se.tormevik.washington

import androidx.recyclerview.selection.ItemKeyProvider

class ListKeyProvider(private val adapter: VehicleListAdapter) : ItemKeyProvider<String>(SCOPE_CACHED)
{

    override fun getKey(position: Int): String?
    {
        // A position outside the list gives null instead of throwing.
        return adapter.currentList.getOrNull(position)?.key
    }

    override fun getPosition(key: String): Int
    {
        adapter.currentList.forEachIndexed { index, item ->
            if (item.key == key)
                return index
        }
        // Returns -1, the value of RecyclerView.NO_POSITION, when no item has this key.
        return -1
    }

}
