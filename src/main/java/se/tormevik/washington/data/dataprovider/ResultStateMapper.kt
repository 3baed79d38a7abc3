/*
 * Turns each DataResult into a LoadingState for the view and checks the cases in a fixed order:
 * error first, then loading, then anything else.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.LoadingError
import se.tormevik.washington.view.model.LoadingState

class ResultStateMapper(private val collector: FlowCollector<LoadingState>) : FlowCollector<DataResult<Any>> {
    override suspend fun emit(value: DataResult<Any>) {
        when {
            // Error is tested first, so an error result never reaches the loading or idle
            // branches. It keeps the first flag true, as loading does.
            value is DataResult.Error -> {
                collector.emit(LoadingState(true, error = value.getError()
                    .let {
                        // A null message becomes an empty string, the fourth argument is always
                        // false, and the raw errorCode is resolved through ErrorCode.fromCode.
                        LoadingError(
                            it.message ?: "",
                            it.messageDetails,
                            it.showRetry,
                            false,
                            ErrorCode.fromCode(it.errorCode)
                        )
                    }
                ))
            }
            // Any result that is neither an error nor loading, such as a success, emits
            // LoadingState(false).
            value.isLoading() -> collector.emit(LoadingState(true))
            else -> collector.emit(LoadingState(false))
        }
    }
}
