/*
 * Returns the producer's creation extras when a producer is given, or else falls back to the
 * attached activity's default creation extras.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FallbackExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
