/*
 * Returns CreationExtras from the optional function when it produces one, falling back to the host
 * activity's default extras.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasLambda3(
        private val function: Function0<CreationExtras>?,
        private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasFun = function?.invoke()
        if (extrasFun != null) return extrasFun
        // Throws if the fragment has no activity yet.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
