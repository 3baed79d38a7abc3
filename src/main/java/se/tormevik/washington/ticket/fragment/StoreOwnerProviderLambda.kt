/*
 * Supplies a ViewModelStoreOwner by calling the wrapped producer anew on every invocation, without
 * caching.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel store owner provider.
 */
class StoreOwnerProviderLambda(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
