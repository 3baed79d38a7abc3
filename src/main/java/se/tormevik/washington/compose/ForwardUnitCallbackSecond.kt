package se.tormevik.washington.compose

/** Another callback wrapper that forwards to a stored () -> Unit. */
internal class ForwardUnitCallbackSecond(private val callback: () -> Unit) : () -> Unit {
    /**
     * Invokes the stored callback on every call, with no guard against repeated calls.
     */
    override fun invoke() { callback() }
}
