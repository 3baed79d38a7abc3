/*
 * Converts a NetworkError holding an ErrorViewModel into either a displayable ErrorViewModel or a
 * failed DataResult. toDisplayModel never throws and takes its context from the caller.
 * toDataResource uses AppContainer's localized context, passes the stored exception to the
 * matching DataResult factory, and throws on statuses it does not map.
 */
package se.tormevik.washington.utils

import android.content.Context
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * A non-null data payload always wins; otherwise the status picks a localized error, with
 * the execution error for a null status and for SUCCESS or LOADING.
 */
fun NetworkError<ErrorViewModel>.toDisplayModel(context: Context): ErrorViewModel {

    val data = this.errorData
    return if (data != null) {

        data
    }
    else {

        // With no else branch, this when must name null and every RequestStatus constant, so
        // adding a constant breaks compilation here until it is mapped.
        when(this.status) {
            null -> ErrorViewModel.createExecutionError(context)

            // Data is already known to be null here, so this resolves to the execution error.
            RequestStatus.ERROR -> this.errorData ?: ErrorViewModel.createExecutionError(context)
            RequestStatus.EXECUTION_ERROR -> ErrorViewModel.createExecutionError(context)
            RequestStatus.NETWORK_ERROR -> ErrorViewModel.createNetworkError(context)
            RequestStatus.NO_NETWORK_ERROR -> ErrorViewModel.createNetworkFailure(context)
            RequestStatus.CERTIFICATE_ERROR -> ErrorViewModel.createCertificateError(context)
            RequestStatus.USER_LOGGED_OUT -> ErrorViewModel.createLoggedOut(context)

            RequestStatus.SUCCESS -> ErrorViewModel.createExecutionError(context)
            RequestStatus.LOADING -> ErrorViewModel.createExecutionError(context)
        }
    }
}

fun <T> NetworkError<ErrorViewModel>.toDataResource(): DataResult<T> {
    // Unlike toDisplayModel, SUCCESS, LOADING and a null status fall to the else branch and throw
    // UnsupportedOperationException, as would any status added later.
    return when(this.status) {

        // Only ERROR reads errorData; USER_LOGGED_OUT passes nothing, and the other branches pass
        // the exception.
        RequestStatus.ERROR -> DataResult.error(this.errorData ?: ErrorViewModel.createExecutionError(AppContainer.localizedContext))

        RequestStatus.EXECUTION_ERROR -> DataResult.executionErrorFrom(this.exception)

        RequestStatus.NETWORK_ERROR -> DataResult.networkError(this.exception)

        RequestStatus.NO_NETWORK_ERROR -> DataResult.noNetworkError(this.exception)

        RequestStatus.CERTIFICATE_ERROR -> DataResult.certificateError(this.exception)

        RequestStatus.USER_LOGGED_OUT -> DataResult.userLoggedOut()

        else -> throw UnsupportedOperationException("This method cannot be used on " + this.status)
    }
}
