/*
 * Wraps an owner-producing function and delegates to it on every call without caching.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val function: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = function.invoke()
}
