/*
 * Returns the ViewModelStore of the lazily held owner, resolving that owner if it has not been
 * resolved yet.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Lambda wrapper for store producer
class ViewModelStoreLambda(
    private val lazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
