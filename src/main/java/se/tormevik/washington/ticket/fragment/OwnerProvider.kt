/*
 * Delegates each call to the wrapped provider and returns its owner without caching it.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val provider: Function0<ViewModelStoreOwner>): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
