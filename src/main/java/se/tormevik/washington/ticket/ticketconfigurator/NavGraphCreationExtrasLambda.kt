package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

/**
 * Supplies the extras from [extrasProducer], falling back to the default extras
 * of the navigation graph's back stack entry.
 */
internal class NavGraphCreationExtrasLambda(
    private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
    private val backStackEntry: kotlin.Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // An explicit producer wins; the entry's default extras are only read when no producer was
        // given.
        val extras = extrasProducer?.invoke() ?: 
            backStackEntry.value.defaultViewModelCreationExtras
        return extras
    }
}
