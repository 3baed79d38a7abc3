/*
 * No-argument callback that ignores the call and returns Unit.
 */
package se.tormevik.washington.data.dataprovider

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
