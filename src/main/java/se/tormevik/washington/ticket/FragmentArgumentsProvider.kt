/*
 * Supplies the fragment's arguments on demand, and throws IllegalStateException rather than
 * returning null when none were set.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
