package se.tormevik.washington.data.model.journey

import app.converter.ColorConverter
import se.tormevik.washington.data.model.CategoryListModel
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.view.model.CategoryFilter
import se.tormevik.washington.view.model.LineTypeFilter
import se.tormevik.washington.view.model.ModelStabilityHolder

/**
 * Maps the line type filter response to filter rows: each category's header row followed by its
 * line types, tagged with the category's index. A line type is selected when none of its bits are
 * in the excluded mask; a header is selected when all of its line types are.
 */
internal fun MapResponseToRows(model: CategoryListModel, excludedMask: Int): List<ModelStabilityHolder> {
    val colorConverter = ColorConverter()
    return model.categories.flatMapIndexed { index, group ->
        val items = group.lineTypes.map { lineType ->
            LineTypeFilter(
                lineType.name,
                index,
                TravelMode.findByText(lineType.type),
                lineType.value,
                colorConverter.convert(lineType.color),
                lineType.selected,
                (excludedMask and lineType.value) == 0
            )
        }
        listOf<ModelStabilityHolder>(
            CategoryFilter(
                group.name,
                index,
                group.lineTypes.all { it.selected },
                items.all { it.isSelected }
            )
        ) + items
    }
}
