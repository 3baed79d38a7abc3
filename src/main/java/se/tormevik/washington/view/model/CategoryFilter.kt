/*
 * Describes one category filter by its name and id, with both its default and its current
 * selection state.
 */
package se.tormevik.washington.view.model

data class CategoryFilter(
		val name: String,
		val categoryId: Int,
		val isSelectedByDefault: Boolean,
		val isSelected: Boolean
) : ModelStabilityHolder()
