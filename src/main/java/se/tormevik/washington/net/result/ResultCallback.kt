/*
 * Funnels the ResultHandler delivery methods into a single onResult. A value becomes a success,
 * and a network error is converted with toDataResource.
 */
package se.tormevik.washington.net.result

import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDataResource
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

abstract class ResultCallback<T> : ResultHandler<T>(), ResultListener<T> {

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
        val failed = error.toDataResource<T>()
        onResult(failed)
    }

    override fun deliverResult(value: T) {
        onResult(DataResult.success(value))
    }

    override fun deliverErrorData(errorData: ErrorDetails) {
        // The ErrorDetails content is ignored, so every such failure becomes the same execution
        // error, built from the app's localized context.
        onResult(DataResult.error(ErrorViewModel.createExecutionError(AppContainer.localizedContext)))
    }
}
