/*
 * Decides whether a failure is worth retrying. Parse and syntax errors, errors carrying a parsable
 * body, cancellations and interrupted I/O count as permanent; anything else counts as transient.
 */
package se.tormevik.washington.net

import com.google.gson.JsonSyntaxException
import se.tormevik.utilities.net.ApiResponseParseException
import se.tormevik.utilities.net.ParsableErrorException
import se.tormevik.utilities.net.ResponseParseException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

fun Throwable.isTransientError(): Boolean {
    // Order matters: the first matching branch wins. For example, an `UnknownHostException` falls
    // to `else` and returns true, while a plain `InterruptedIOException` returns false.
    return when(this){
        is ApiResponseParseException -> true
        // Checked before the InterruptedIOException exclusion below, which it extends
        is SocketTimeoutException -> true

        else -> this !is ParsableErrorException
                && this !is CancellationException
                && this !is ResponseParseException
                && this !is JsonSyntaxException
                && this !is InterruptedIOException
    }
}
