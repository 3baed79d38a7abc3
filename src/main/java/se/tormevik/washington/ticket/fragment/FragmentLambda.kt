package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment

// Lambda wrapper for fragment reference
class FragmentLambda(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Always returns the same fragment instance it was built with.
     */
    override fun invoke(): Fragment = fragment
}
