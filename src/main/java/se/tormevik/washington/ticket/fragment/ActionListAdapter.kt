/*
 * Lists ticket actions as tappable rows, each pair holding an action id and the string resource
 * for its label. setActions replaces the whole list and redraws every row; a tap on a row hands
 * its action id to the callback given at construction.
 */
package se.tormevik.washington.ticket.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.NimListEntryBinding
import se.tormevik.washington.utils.ViewUtils

class ActionListAdapter(private val callback: (Int) -> Unit) : RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>() {
    /**
     * first is the id passed to the callback; second is the label's string resource.
     */
    private var actions: List<Pair<Int, Int>> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        return ActionViewHolder(NimListEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = actions.size

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position].first, actions[position].second, callback)
    }

    /**
     * Nothing is diffed, so any change rebinds every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setActions(actions: List<Pair<Int, Int>>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    class ActionViewHolder(private val binding: NimListEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(actionId: Int, @StringRes text: Int, callback: (Int) -> Unit) {
            binding.nimEntryHeaderText.setText(text)

            with(ViewUtils) {
                // Rows show only the label; the image and description of the shared entry layout
                // are hidden.
                binding.nimEntryImage.hide()
                binding.nimEntryDescriptionText.hide()
            }

            binding.root.setOnClickListener {
                callback(actionId)
            }
        }
    }
}
