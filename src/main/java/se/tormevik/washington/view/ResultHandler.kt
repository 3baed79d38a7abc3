/*
 * Adapts ResponseCallback to ErrorViewModel errors and turns every delivery of error details into
 * a call to deliverError with a logged-out network error.
 */
package se.tormevik.washington.view

import android.app.Activity
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.utilities.net.ResponseCallback
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Eventually this should be replaced by the [ResponseHandler]
 */
@Deprecated("Handle the results using the ResponseHandler")
abstract class ResultHandler<ResultType>(activity: Activity? = null): ResponseCallback<ResultType, ErrorViewModel>(activity) {
    /**
     * The contents of errorData are ignored; WeakFragmentHandler inherits this, while
     * WeakActivityHandler overrides it with an execution error.
     */
    override fun deliverErrorData(errorData: ErrorDetails) {
        deliverError(NetworkError(RequestStatus.USER_LOGGED_OUT))
    }
}
