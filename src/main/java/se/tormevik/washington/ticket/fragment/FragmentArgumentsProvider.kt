/*
 * Returns the fragment's arguments Bundle at call time, throwing IllegalStateException when no
 * arguments were set.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
