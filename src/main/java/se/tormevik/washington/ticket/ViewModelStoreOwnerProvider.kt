/*
 * Casts whatever the wrapped function returns to ViewModelStoreOwner, so a null or non-owner
 * result throws at the cast.
 */
package se.tormevik.washington.ticket

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProvider: Function0<*>) :
    Function0<ViewModelStoreOwner?> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider() as ViewModelStoreOwner
    }
}
