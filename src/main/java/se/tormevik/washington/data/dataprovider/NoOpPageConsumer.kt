/*
 * Callback that accepts a DeviationResponse and discards it without effect.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.data.model.DeviationResponse

object NoOpPageConsumer : (DeviationResponse) -> Unit {
    override fun invoke(it: DeviationResponse) = Unit
}
