/*
 * Picks CreationExtras on each call: caller-supplied extras win, and without them the fragment's
 * activity provides its defaults.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasLambda4(
        private val function: Function0<CreationExtras>?,
        private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasFun = function?.invoke()
        if (extrasFun != null) return extrasFun
        // Reached when function is null or returns null, and requires the fragment to be attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
