/*
 * Returns the fragment's arguments bundle on each call, failing with IllegalStateException when
 * none were set.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
