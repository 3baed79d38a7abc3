/*
 * Produces CreationExtras for creating view models. It uses the optional producer's result, and
 * falls back to the hosting activity's default extras when the producer or its result is null.
 */
package se.tormevik.washington.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(

    private val extrasProducer: kotlin.Function0<CreationExtras>?,

    private val fragment: Fragment

) : kotlin.Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
