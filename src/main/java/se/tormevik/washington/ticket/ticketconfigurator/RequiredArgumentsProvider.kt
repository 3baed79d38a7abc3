/*
 * Returns the fragment's argument bundle and fails fast when none was set.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import androidx.fragment.app.Fragment

class RequiredArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        // checkNotNull throws IllegalStateException naming the fragment.
        return checkNotNull(fragment.arguments) { "Fragment $fragment has null arguments" }
    }
}
