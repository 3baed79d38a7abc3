/*
 * Lets a selection tracker select any number of items at any position, while refusing every state
 * change for the out-of-context key.
 */
package se.tormevik.washington

import androidx.recyclerview.selection.SelectionTracker

class MultiSelectPredicate : SelectionTracker.SelectionPredicate<String>() {
    override fun canSetStateForKey(key: String, nextState: Boolean): Boolean = key != SelectionKeyLookup.outOfContextKey

    override fun canSelectMultiple(): Boolean = true

    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true
}
