package se.tormevik.washington.ticket

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/*
 * Supplies the produced creation extras, falling back to the activity's defaults
 */
class ViewModelCreationExtrasProvider
    (private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) :
    Function0<CreationExtras?> {
    override fun invoke(): CreationExtras {
        // The producer's extras win; the activity defaults apply when there is no producer or it
        // returns null.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
