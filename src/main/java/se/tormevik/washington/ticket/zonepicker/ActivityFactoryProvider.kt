/*
 * Hands out the host activity's default view-model factory for a fragment, looked up again on
 * every call.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
