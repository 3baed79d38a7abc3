/*
 * Callback that accepts a SubscriptionsResponseDataModel and discards it, doing nothing else.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.data.model.SubscriptionsResponseDataModel

object NoOpStatusConsumer : (SubscriptionsResponseDataModel) -> Unit {
    override fun invoke(it: SubscriptionsResponseDataModel) = Unit
}
