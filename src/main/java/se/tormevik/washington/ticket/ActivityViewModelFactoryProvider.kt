package se.tormevik.washington.ticket

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/*
 * Supplies the default ViewModel factory of the fragment's activity
 */

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException through requireActivity when the fragment has no activity
        // yet.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
