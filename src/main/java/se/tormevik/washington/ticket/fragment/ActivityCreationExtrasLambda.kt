/*
 * Yields view model CreationExtras: the optional function's result when non-null, otherwise the
 * host activity's default extras.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasLambda(
        private val function: Function0<CreationExtras>?,
        private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasFun = function?.invoke()
        if (extrasFun != null) return extrasFun
        // A null function or a null result lands here; requireActivity throws if the fragment is
        // not attached to an activity.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
