/*
 * Wraps a fixed fragment as a no-argument function that always returns it.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
