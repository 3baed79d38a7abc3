/*
 * Backs a RecyclerView with exactly one row: an occupancy filter checkbox, an info link, and a
 * label whose last character is drawn as an icon. The checkbox state lives in filterChecked. A tap
 * does not change that field; it reports the negated value through selectionChanged. The shown
 * state changes only when setOccupancyFilter stores a value and rebinds row 0.
 */
package se.tormevik.washington

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimOccupancyFilterItemBinding
import se.tormevik.washington.utils.styleAsLink

class OccupancyAdapter(
    private val navigateToOccupancyInfo: () -> Unit, private val selectionChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<OccupancyAdapter.OccupancyViewHolder>() {

    /**
     * This is the only source of the checkbox's bound state and starts unchecked.
     */
    private var filterChecked: Boolean = false

    override fun onBindViewHolder(holder: OccupancyViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccupancyViewHolder {
        val binding = NimOccupancyFilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OccupancyViewHolder(binding)
    }

    fun setOccupancyFilter(selected: Boolean) {
        filterChecked = selected
        // Position 0 is the adapter's only item, so this rebinds the whole filter row.
        notifyItemChanged(0)
    }

    inner class OccupancyViewHolder(val binding: NimOccupancyFilterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Relies on the label having at least one character. With empty text, the span start
            // would be -1.
            val spanName = SpannableString(binding.name.text)
            // Replaces the last character of the label with the filter icon
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_occupancy_filter)?.let {
                // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic
                // size before use.
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
                spanName.setSpan(
                    imageSpan,
                    binding.name.text.length - 1,
                    binding.name.text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.name.text = spanName
            }
            binding.occupancyInfoButton.styleAsLink()
            binding.occupancyInfoButton.setOnClickListener { navigateToOccupancyInfo() }
            binding.checkBox.isChecked = filterChecked
            // Example: with filterChecked false, a tap calls selectionChanged(true), while
            // filterChecked stays false until setOccupancyFilter(true) arrives.
            binding.checkBox.setOnClickListener {
                selectionChanged(!filterChecked)
            }
        }
    }

    /**
     * The item count is fixed at one row.
     */
    override fun getItemCount() = 1
}
