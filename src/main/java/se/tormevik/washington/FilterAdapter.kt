/*
 * Shows a flat list of category header rows and line-type rows as checkboxes in a RecyclerView.
 * getItemViewType picks a view type from the item's class, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the holder to that type and binds the item. Clicks
 * do not change the bound item; they pass it and its inverted selection to the constructor
 * callbacks, so the selected state shown on rebind only changes after the caller submits a new
 * list. ItemDiffCallback matches rows by their id fields and compares contents with equals().
 */
package se.tormevik.washington

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import se.tormevik.washington.databinding.NimLineTypeCategoryFilterBinding
import se.tormevik.washington.databinding.NimLineTypeFilterBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.CategoryFilter
import se.tormevik.washington.view.model.LineTypeFilter
import se.tormevik.washington.view.model.ModelStabilityHolder
import se.tormevik.washington.utils.getCardBackground

class FilterAdapter constructor(
    private val categorySelected: (item: CategoryFilter, value: Boolean) -> Unit,
    private val lineTypeSelected: (item: LineTypeFilter, value: Boolean) -> Unit,
) : ListAdapter<ModelStabilityHolder, RecyclerView.ViewHolder>(
    ItemDiffCallback()
) {

    /**
     * The ordinals serve as the view type ints, and both getItemViewType and onCreateViewHolder
     * read them from this enum, so reordering the entries keeps the two sides in step.
     */
    private enum class ItemType {
        Category,
        LineType
    }

    /**
     * Anything that is not a CategoryFilter gets the LineType view type, so onCreateViewHolder
     * builds a LineTypeViewHolder for it.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is CategoryFilter) {
            ItemType.Category.ordinal
        } else {
            ItemType.LineType.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        //Get the current item here.
        val item: ModelStabilityHolder = getItem(position)

        // The casts rely on getItemViewType having chosen the holder from the same item class at
        // this position.
        when (item) {
            is CategoryFilter ->
                (holder as CategoryViewHolder).bind(item)
            is LineTypeFilter ->
                (holder as LineTypeViewHolder).bind(item, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return if (viewType == ItemType.Category.ordinal) {
            CategoryViewHolder(
                NimLineTypeCategoryFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            LineTypeViewHolder(
                NimLineTypeFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    inner class CategoryViewHolder(val binding: NimLineTypeCategoryFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CategoryFilter) {
            binding.checkBox.isChecked = item.isSelected
            // The listener captures the item bound now and is replaced on each bind, so a recycled
            // holder reports its current item; a selected item sends false, an unselected one
            // sends true.
            binding.checkBox.setOnClickListener { categorySelected(item, !item.isSelected) }
            binding.checkBox.text = item.name
        }
    }

    inner class LineTypeViewHolder(val binding: NimLineTypeFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LineTypeFilter, position: Int) {

            // Round the card corners where the neighbouring row is a category header or the list ends.
            val isPreviousCategory: Boolean =
                getItem(max(position - 1, 0)) is CategoryFilter || (position == 0)
            val isNextCategory =
                getItem(min(position + 1, itemCount - 1)) is CategoryFilter || (position == itemCount - 1)
            binding.root.background =
                binding.root.context.getCardBackground(
                    isPreviousCategory,
                    isNextCategory
                )
            binding.checkBox.text = item.name
            binding.checkBox.isChecked = item.isSelected
            binding.checkBox.setOnClickListener { lineTypeSelected(item, !item.isSelected) }
            // The tint is built from the item's colour int, so the background drawable takes that
            // single colour in every state.
            binding.lineIconBackground
                .imageTintList = ColorStateList.valueOf(item.iconBackgroundColor)
            // The icon resource is looked up in the shared settings config by the item's type.
            binding.lineIcon
                .setImageResource(AppContainer.settingsConfig.getIconResource(item.type))
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ModelStabilityHolder>() {
        override fun areItemsTheSame(
            oldItem: ModelStabilityHolder,
            newItem: ModelStabilityHolder
        ): Boolean {

            // Items of different classes are never the same, so a row that changes between
            // category and line type is handled as a removal plus an insertion.
            return if (oldItem is CategoryFilter && newItem is CategoryFilter) {
                oldItem.categoryId == newItem.categoryId
            } else if (oldItem is LineTypeFilter && newItem is LineTypeFilter) {
                (oldItem.value == newItem.value) && (oldItem.type == newItem.type)
            } else {
                false
            }

        }

        /**
         * Contents are compared with equals(), so changes are detected only as far as the filter
         * classes' equals() covers their fields.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ModelStabilityHolder, newItem: ModelStabilityHolder): Boolean =
            oldItem == newItem
    }
}
