/*
 * Shared no-argument callback that does nothing when invoked and returns Unit.
 */
package se.tormevik.washington.data.dataprovider

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
