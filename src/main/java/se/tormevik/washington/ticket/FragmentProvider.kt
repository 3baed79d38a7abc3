/*
 * Wraps one fixed fragment as a no-argument function that returns that same instance on every
 * call.
 */
package se.tormevik.washington.ticket

import androidx.fragment.app.Fragment

/*
 * Supplies the given fragment
 */
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
