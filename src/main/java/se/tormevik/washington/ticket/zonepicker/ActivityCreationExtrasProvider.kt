/*
 * Supplies view-model creation extras for a fragment, preferring a caller-given producer and
 * otherwise using the host activity's default extras.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException when the fragment is detached, so this
        // works only while it is attached.
        return function?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
