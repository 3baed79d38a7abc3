/*
 * A single-row RecyclerView adapter that shows a reset button. The button's enabled state is held
 * in the adapter, and clicking it calls the supplied reset lambda.
 */
package se.tormevik.washington

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.ResetFilterButtonBinding

class ResetButtonAdapter(private val reset: () -> Unit) :
    RecyclerView.Adapter<ResetButtonAdapter.ResetViewHolder>() {
    /**
     * Read at each bind, so a change must go through setEnabled to rebind the row.
     */
    private var enabled = false

    inner class ResetViewHolder(val binding: ResetFilterButtonBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResetViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ResetFilterButtonBinding.inflate(inflater, parent, false)
        return ResetViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ResetViewHolder, position: Int) {
        holder.binding.resetButton.setOnClickListener(::onResetClick)
        holder.binding.resetButton.isEnabled = enabled
    }

    fun setEnabled(newEnabled: Boolean) {
        enabled = newEnabled
        // Position 0 is the only row, since getItemCount always returns 1; rebinding it applies
        // the new flag.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        return 1
    }

    private fun onResetClick(button: View) {
        reset()
    }
}
