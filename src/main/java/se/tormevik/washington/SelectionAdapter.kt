/*
 * A single-row RecyclerView adapter that shows a checkbox. The checked state lives in the adapter
 * and is pushed in through setChecked, while clicks report the wanted state to the
 * selectionChanged lambda.
 */
package se.tormevik.washington

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.NimAllowWalkToOtherStopFilterItemBinding

class SelectionAdapter(private val selectionChanged: (Boolean) -> Unit) :
    RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {
    private var checked = false

    inner class SelectionViewHolder(val binding: NimAllowWalkToOtherStopFilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.checkBox.isChecked = checked
            binding.checkBox.setOnClickListener(::onCheckClick)
        }

        private fun onCheckClick(button: View) {
            // This reports the toggled value without changing checked. The owner must call
            // setChecked to keep it, or the next bind restores the old state.
            selectionChanged(!checked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = NimAllowWalkToOtherStopFilterItemBinding.inflate(inflater, parent, false)
        return SelectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        holder.bind()
    }

    fun setChecked(newValue: Boolean) {
        checked = newValue
        // Rebinding the only row, at position 0, copies the new value onto the checkbox.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        return 1
    }
}
