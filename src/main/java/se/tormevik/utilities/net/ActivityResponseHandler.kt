package se.tormevik.utilities.net

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Base for handlers that keep a weak reference to an Activity.
 */
@Deprecated(message = "Handle the results using the ResponseHandler")
sealed class ActivityResponseHandler<ResultType, ErrorType>
/**
 * A null activity gives a null reference, and results are then delivered on the calling thread.
 */
constructor(activity: Activity? = null) : ResponseHandler<ResultType, ErrorType>() {
    /**
     * Held weakly so a pending request does not keep a finished Activity from being collected.
     */
    protected val activityRef: WeakReference<Activity>? = activity?.let { WeakReference(it) }
}
