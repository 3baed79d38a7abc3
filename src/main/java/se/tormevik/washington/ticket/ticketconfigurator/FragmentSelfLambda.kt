/*
 * Zero-argument function that returns the same Fragment instance given at construction on every
 * call.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment

public class FragmentSelfLambda(
    private val fragment: Fragment
) : kotlin.jvm.functions.Function0<androidx.fragment.app.Fragment> {

    override public fun invoke(): androidx.fragment.app.Fragment {
        return fragment
    }
}
