/*
 * Casts whatever the wrapped function returns to ViewModelStoreOwner; a result of another type
 * throws ClassCastException.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreOwnerProvider(private val function : Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = function.invoke() as ViewModelStoreOwner
}
