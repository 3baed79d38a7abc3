/*
 * Calls the given owner producer on every invocation, without caching its result.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
