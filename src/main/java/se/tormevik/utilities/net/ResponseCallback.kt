/*
 * Callback that delivers outcomes on the UI thread of an optional Activity. onError, onSuccess and
 * postErrorData each pass to the matching abstract deliver method through runOnUiThread while the
 * Activity is alive. Otherwise they call it directly on the calling thread.
 */
package se.tormevik.utilities.net

import android.app.Activity

@Deprecated(message = "Handle the results using the ResponseHandler")
abstract class ResponseCallback<ResultType, ErrorType>
@JvmOverloads
constructor(activity: Activity? = null) : ActivityResponseHandler<ResultType, ErrorType>(activity) {
    /**
     * Null once the Activity has been collected, or if none was given.
     */
    protected val activity: Activity?
        get() = activityRef?.get()

    override fun onError(error: NetworkError<ErrorType>) {
        // Read once into a local, so the Activity cannot disappear between the null check and the
        // post.
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            currentActivity.runOnUiThread { deliverError(error) }
        } else {
            deliverError(error)
        }
    }

    override fun onSuccess(result: ResultType) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            currentActivity.runOnUiThread { deliverResult(result) }
        } else {
            deliverResult(result)
        }
    }

    fun postErrorData(errorData: ErrorDetails) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            currentActivity.runOnUiThread { deliverErrorData(errorData) }
        } else {
            deliverErrorData(errorData)
        }
    }

    abstract fun deliverError(error: NetworkError<ErrorType>)
    abstract fun deliverResult(result: ResultType)

    abstract fun deliverErrorData(errorData: ErrorDetails)
}
