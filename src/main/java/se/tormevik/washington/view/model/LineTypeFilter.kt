package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.TravelMode

/**
 * Represents a filter-option/category for a Travel Mode.
 */
data class LineTypeFilter(
        val name: String,
        val categoryId: Int,
        val type: TravelMode,
        val value: Int,
        val iconBackgroundColor: Int,
        val isSelectedByDefault: Boolean,
        val isSelected: Boolean
) : ModelStabilityHolder()
