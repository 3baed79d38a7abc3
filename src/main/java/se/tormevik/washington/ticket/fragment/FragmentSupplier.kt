/*
 * Returns the same fragment it was constructed with on every call.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
