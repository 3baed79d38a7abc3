package se.tormevik.washington.compose

/**
 * Provides a null item type mapping for LazyList usage.
 */
class NullItemTypeKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
