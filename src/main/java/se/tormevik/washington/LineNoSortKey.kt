/*
 * Sort key: the first route's line number as Int, null when non-numeric.
 */
package se.tormevik.washington

object LineNoSortKey: (LinePassingListItem)->Comparable<*>? {
    override fun invoke(item: LinePassingListItem): Comparable<*>? {
        return item.lineRoutes.first().lineNo.toIntOrNull()
    }
}
