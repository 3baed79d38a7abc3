/*
 * Uses the producer's creation extras if available, falling back to the host activity's defaults
 * when absent or null.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasFallbackResolver(private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
