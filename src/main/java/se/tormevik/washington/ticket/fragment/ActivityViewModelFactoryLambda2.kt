/*
 * Supplies the factory the fragment's activity uses by default, resolved only when invoked rather
 * than at construction.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryLambda2(private val fragment: Fragment) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Fails with an exception if no activity is attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
