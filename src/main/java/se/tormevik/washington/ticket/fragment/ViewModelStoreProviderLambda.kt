/*
 * Hands out the lazy owner's ViewModelStore, reading the lazy value on every call instead of
 * capturing the store.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel store provider.
 */
class ViewModelStoreProviderLambda(
    private val lazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
