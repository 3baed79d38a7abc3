package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner

// Lambda wrapper for view model store owner provider
class StoreOwnerLambda(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    /**
     * Calls the producer on every invoke and keeps no result, so each call can return a different
     * owner.
     */
    override fun invoke(): ViewModelStoreOwner = producer()
}
