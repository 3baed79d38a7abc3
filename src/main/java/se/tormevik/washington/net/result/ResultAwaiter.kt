/*
 * Turns a callback-style call into a suspending one: the function receives a ResultCallback, and
 * the coroutine resumes with the DataResult delivered to that callback.
 */
package se.tormevik.washington.net.result

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.view.ResultHandler

object ResultAwaiter {

    suspend fun <T> await(function: (ResultHandler<T>) -> Unit): DataResult<T> {
        return suspendCancellableCoroutine {
            function(object : ResultCallback<T>() {

                override fun onResult(result: DataResult<T>) {
                    it.resume(result)
                }
            })
        }
    }
}
