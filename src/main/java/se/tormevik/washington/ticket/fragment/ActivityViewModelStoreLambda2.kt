/*
 * Returns the activity's ViewModelStore at invoke time and throws via requireActivity if the
 * fragment is detached.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreLambda2(private val fragment: Fragment) : Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
