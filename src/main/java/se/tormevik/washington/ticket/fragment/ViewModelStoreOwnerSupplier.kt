/*
 * Forwards each call to the wrapped function and returns whatever owner it yields, without
 * caching.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerSupplier(private val function: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = function.invoke()
}
