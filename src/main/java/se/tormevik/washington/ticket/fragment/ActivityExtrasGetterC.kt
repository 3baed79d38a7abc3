/*
 * Returns creation extras from the given producer when it yields any, else the activity's default
 * extras; requireActivity throws when the fragment is detached.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasGetterC(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val explicit = extrasProducer?.invoke()
        return explicit ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
