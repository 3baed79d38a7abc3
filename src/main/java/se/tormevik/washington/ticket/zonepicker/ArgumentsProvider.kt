/*
 * Yields a fragment's arguments bundle on demand.
 */
package se.tormevik.washington.ticket.zonepicker

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(
    private val fragment: Fragment,
) : () -> Bundle {

    override fun invoke(): Bundle {
        // Missing arguments raise IllegalStateException naming the fragment, so callers never
        // receive null.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
