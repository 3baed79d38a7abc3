package se.tormevik.washington.compose

/**
 * Applies a transformation that may return null to the list item at the given index.
 */
class MappedNullableListItemFn(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Same as the non-null variant, but transform may return null.
     */
    override fun invoke(index: Int): Any? = transform(items[index])
}
