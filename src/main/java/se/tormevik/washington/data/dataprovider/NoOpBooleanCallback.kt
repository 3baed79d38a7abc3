/*
 * Boolean callback that ignores its value, for callers that need a callback but not its result.
 */
package se.tormevik.washington.data.dataprovider

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // No operation.
    }
}
