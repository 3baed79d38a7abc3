/*
 * Shows every direction type except NONE as a tappable list row labelled with its full descriptive
 * text, and passes the tapped direction to the callback given at construction. The list is built
 * once when the adapter is created, so the row count and the direction at each position never
 * change.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.NimSimpleListItemBinding
import se.tormevik.washington.utils.ZoneUtils

class DirectionAdapter(
    val onItemClickListener: (direction: ZoneUtils.DirectionType) -> Unit
) :
    RecyclerView.Adapter<DirectionAdapter.DirectionViewHolder>() {

    /**
     * The order follows the enum's declaration order. NONE is left out so it can never be picked
     * from the list.
     */
    private val directions = ZoneUtils.DirectionType.values().filter {
        it != ZoneUtils.DirectionType.NONE
    }

    inner class DirectionViewHolder(
        val binding: NimSimpleListItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DirectionViewHolder {
        return DirectionViewHolder(
            NimSimpleListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DirectionViewHolder, position: Int) {
        val direction = directions[position]
        holder.binding.apply {
            nimSimpleListItemText.text = direction.getFullDescriptiveText(root.context)

                // The listener is set again on every bind because rows are recycled. Each listener
                // captures the direction for the position being bound.
                root.setOnClickListener {
                    onItemClickListener.invoke(direction)
                }
        }
    }

    override fun getItemCount(): Int {
        return directions.size
    }

}
