/*
 * Returns the hosting activity's default ViewModelProvider.Factory on each call; requireActivity
 * throws IllegalStateException if the fragment is not attached.
 */
package se.tormevik.washington.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(

    private val fragment: Fragment

) : kotlin.Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
