/*
 * Function object that passes each Boolean unchanged to the wrapped callback.
 */
package se.tormevik.washington.compose

/** Forwarding boolean callback. */
internal class ForwardBooleanCallbackSecond(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { callback(value) }
}
