package se.tormevik.washington.compose

/**
 * Callback wrapper that forwards to a stored `() -> Unit` callback.
 */
internal class ForwardRetryCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        // Forwards each invocation directly to the stored retry callback.
        callback()
    }
}
