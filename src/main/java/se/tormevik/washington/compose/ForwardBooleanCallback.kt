package se.tormevik.washington.compose

/**
 * Callback wrapper that forwards to a stored (Boolean) -> Unit.
 */
internal class ForwardBooleanCallback(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    /**
     * Passes the Boolean through unchanged to the stored callback.
     */
    override fun invoke(value: Boolean) { callback(value) }
}
