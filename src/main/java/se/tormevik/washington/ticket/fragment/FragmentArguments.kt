/*
 * Returns the fragment's arguments bundle and fails fast when there is none.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArguments(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val arguments = fragment.arguments
        if (arguments != null) {
            return arguments
        } else {
            // A fragment created without arguments fails here with IllegalStateException instead
            // of yielding an empty bundle.
            throw IllegalStateException("Fragment " + fragment + " has null arguments")
        }
    }
}
