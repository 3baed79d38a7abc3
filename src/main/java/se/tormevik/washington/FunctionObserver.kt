/*
 * Wraps a plain lambda as a lifecycle Observer whose equality and hash follow the wrapped lambda.
 * Two wrappers around the same function therefore count as the same observer.
 */
package se.tormevik.washington

class FunctionObserver<T>(private val function: (T) -> Unit) : androidx.lifecycle.Observer<T>, kotlin.jvm.internal.FunctionAdapter
{
	override fun onChanged(t: T) {
		function(t)
	}

	override fun equals(other: Any?): Boolean
	{
		// Any Observer that also exposes an equal function delegate matches, not only another
		// FunctionObserver.
		return (other is androidx.lifecycle.Observer<*> &&
			other is kotlin.jvm.internal.FunctionAdapter &&
			getFunctionDelegate() == other.getFunctionDelegate())
	}

	override fun getFunctionDelegate(): Function<*> = function

	override fun hashCode() = getFunctionDelegate().hashCode()

}
