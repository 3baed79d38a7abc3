package se.tormevik.washington.view

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.utils.toDataResource

/**
 * Response handler that supports base handling of server errors.
 *
 * @deprecated Handle the results using the ResponseHandler
 */
@Deprecated(message = "Handle the results using the ResponseHandler")
open class LiveDataResponseHandler<ResultType>(
        /** The result that will be notified at completion. */
        private val liveData: MutableLiveData<DataResult<ResultType>>, activity: Activity? = null)
    : ResultHandler<ResultType>(activity) {

    /**
     * postValue is used so errors and results can be delivered from any thread; if two values are
     * posted before the main thread runs, observers may see only the later one.
     */
    @CallSuper
    override fun deliverError(error: NetworkError<ErrorViewModel>) = liveData.postValue(error.toDataResource<ResultType>())

    /** Called when the server returns a correct response. */
    @CallSuper
    override fun deliverResult(result: ResultType) = liveData.postValue(DataResult.success(result))
}
