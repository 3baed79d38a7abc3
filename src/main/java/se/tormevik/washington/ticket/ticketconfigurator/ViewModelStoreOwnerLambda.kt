/*
 * Calls the producer and casts its result to ViewModelStoreOwner, throwing ClassCastException when
 * the produced object isn't one.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerLambda(
    private val ownerProducer: kotlin.jvm.functions.Function0<Any>
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        val owner = ownerProducer.invoke()
        return owner as ViewModelStoreOwner
    }
}
