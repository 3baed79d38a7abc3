/*
 * Builds the label for one group of filter models: the unselected line types' texts joined with ",
 * ", or the matching CategoryFilter's text from the constructor list when every member is an
 * unselected LineTypeFilter.
 */
package se.tormevik.washington.data.model.journey

import se.tormevik.washington.view.model.CategoryFilter
import se.tormevik.washington.view.model.LineTypeFilter
import se.tormevik.washington.view.model.ModelStabilityHolder
import se.tormevik.washington.view.model.resolveText

private class LineTypeLabelMapper(private val lineTypeFilterViewModels: List<ModelStabilityHolder>) :
    (Map.Entry<Int, List<ModelStabilityHolder>>) -> CharSequence {
    override fun invoke(entry: Map.Entry<Int, List<ModelStabilityHolder>>): CharSequence {
        // Falls back to the category's label when every entry is an unselected line type filter
        return entry.value
            .takeIf { it.any { (it as? LineTypeFilter)?.isSelected != false } }
            ?.let {
                // For [A unselected, B selected] this yields "A"; selected and non-LineTypeFilter
                // models are dropped, so such a group can give an empty string.
                it.filter { (it as? LineTypeFilter)?.isSelected == false }
                    .joinToString { it.resolveText() }
            }
            ?: lineTypeFilterViewModels.first {
                // An empty group also lands here and makes first() throw; the entry key is never
                // read, and no matching CategoryFilter throws NoSuchElementException.
                it is CategoryFilter && it.categoryId == (entry.value.first() as LineTypeFilter).categoryId
            }.resolveText()
    }
}
