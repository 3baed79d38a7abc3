/*
 * Wraps a one-argument Kotlin function as an androidx Observer and passes each onChanged value to
 * it. As a FunctionAdapter it exposes that function, so equality and hashing follow the wrapped
 * function.
 */
package se.tormevik.washington.vouchers

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Two wrappers around equal functions compare equal, and hashCode uses the same delegate to
     * stay consistent with this.
     */
    override operator fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
