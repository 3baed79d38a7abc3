package se.tormevik.washington.compose

/**
 * Applies a transformation to the list item at the given index when invoked.
 *
 * @property transform The transformation function to apply to each item.
 * @property items The list of items to transform.
 */
class MappedListItemFn(
    private val transform: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must be within items, or the list access throws; a null item is passed to
     * transform as is.
     */
    override fun invoke(index: Int): Any = transform(items[index])
}
