package se.tormevik.washington.compose

/** A third callback wrapper that forwards to a stored () -> Unit. */
internal class ForwardUnitCallbackThird(private val callback: () -> Unit) : () -> Unit {
    /**
     * Invokes the stored callback on every call, with no guard against repeated calls.
     */
    override fun invoke() { callback() }
}
