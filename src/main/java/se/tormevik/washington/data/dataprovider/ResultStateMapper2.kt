/*
 * Converts each DataResult into a LoadingState exactly as ResultStateMapper does, checking for an
 * error first, then loading, and treating every other result as finished.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.LoadingError
import se.tormevik.washington.view.model.LoadingState

class ResultStateMapper2(private val collector: FlowCollector<LoadingState>) : FlowCollector<DataResult<Any>> {
    override suspend fun emit(value: DataResult<Any>) {
        when {
            // The error check comes before isLoading(), so an error result is reported with its
            // details and never as a plain loading state.
            value is DataResult.Error -> collector.emit(
                    LoadingState(true,
                            error = value.getError().let {
                                // The LoadingError copies message details and the retry flag,
                                // replaces a null message with an empty string, always passes
                                // false fourth, and maps errorCode through ErrorCode.fromCode.
                                LoadingError(
                                        it.message ?: "",
                                        it.messageDetails,
                                        it.showRetry,
                                        false,
                                        ErrorCode.fromCode(it.errorCode)
                                )
                            }
                    ))
            // Loading emits LoadingState(true). All other results, including success, fall to
            // LoadingState(false).
            value.isLoading() -> collector.emit(LoadingState(true))
            else -> collector.emit(LoadingState(false))
        }
    }
}
