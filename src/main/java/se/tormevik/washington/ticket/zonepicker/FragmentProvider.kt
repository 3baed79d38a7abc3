/*
 * Wraps a fixed fragment as a function returning that same instance.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
