/*
 * Shows BookingListItem rows in a RecyclerView, each with a title, a value and an optional icon.
 * Lists are given through submitList, and the diff callback decides which rows to keep, move or
 * rebind, matching rows by title and comparing all three fields.
 */
package se.tormevik.washington.booking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.BookingListItemBinding
import se.tormevik.washington.utils.ViewUtils.setVisible

class BookingListAdapter: ListAdapter<BookingListItem, BookingListAdapter.BookingViewHolder>(BookingItemDiffCallback()) {

    inner class BookingViewHolder(val binding: BookingListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingViewHolder {
        /**
         * attachToParent is false because RecyclerView attaches the holder's view itself.
         */
        val binding = BookingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookingViewHolder, position: Int) {
        val binding = holder.binding
        val item = getItem(position)

        binding.bookingListItemTitle.text = item.title
        binding.bookingListItemValue.text = item.value

        // Visibility is set on every bind because holders are recycled; otherwise a row without an
        // icon could show a previous row's image.
        binding.bookingListItemImage.setVisible(item.imageId != 0)
        if (item.imageId != 0)
            binding.bookingListItemImage.setImageResource(item.imageId)
    }

    class BookingItemDiffCallback: DiffUtil.ItemCallback<BookingListItem>() {

        /**
         * Identity is the title alone, so two rows with the same title would be taken for one item
         * when lists are diffed.
         */
        override fun areItemsTheSame(oldItem: BookingListItem, newItem: BookingListItem): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: BookingListItem, newItem: BookingListItem): Boolean {
            // imageId is compared too, so a change of only the icon is rebound.
            return oldItem.title == newItem.title &&
                    oldItem.value == newItem.value &&
                    oldItem.imageId == newItem.imageId
        }
    }

}
