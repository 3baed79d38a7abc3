/*
 * Resolves CreationExtras when invoked, not at construction: the supplied function's value comes
 * first, the activity's default extras otherwise.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasLambda2(
        private val function: Function0<CreationExtras>?,
        private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasFun = function?.invoke()
        if (extrasFun != null) return extrasFun
        // Needs an attached fragment, since requireActivity throws otherwise.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
