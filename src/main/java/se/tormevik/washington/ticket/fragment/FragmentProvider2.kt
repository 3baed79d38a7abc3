/*
 * Returns the same wrapped fragment on every call.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
