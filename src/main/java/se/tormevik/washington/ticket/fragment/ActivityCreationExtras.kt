/*
 * Supplies view-model creation extras, taking them from the optional provider when it returns
 * non-null and otherwise from the hosting activity's default extras.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(private val extrasProvider: (() -> CreationExtras?)?, private val fragment: Fragment): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras? = extrasProvider?.invoke()
        if (extras == null) {
            extras = fragment.requireActivity().defaultViewModelCreationExtras
        }

        return extras
    }
}
