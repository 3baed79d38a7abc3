/*
 * Runs three kinds of ticket-purchase loads through the data provider and posts each outcome,
 * wrapped as a DataResult success or error, to its own LiveData. Each load is tagged with an
 * object stored per view id in one of three maps. Repeated calls with the same id reuse that tag,
 * so fetchAll can cancel all three kinds for that id. onCleared cancels every tag still stored
 * when the view model is discarded. Results go out through postValue, so the provider may call
 * back from any thread.
 */
package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.TicketPurchaseDataProvider
import se.tormevik.washington.data.model.purchase.CityPriceModel
import se.tormevik.washington.data.model.purchase.MunicipalityOffersModel
import se.tormevik.washington.data.model.purchase.PurchaseDraft
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

class TicketPurchaseViewModel : ViewModel() {

    /**
     * A tag stays in its map until fetchAll for its id or onCleared removes it. A finished load
     * does not remove it.
     */
    private val purchaseLocks = mutableMapOf<Int, Any>()
    private val receiptLocks = mutableMapOf<Int, Any>()
    private val statusLocks = mutableMapOf<Int, Any>()

    /**
     * Being lazy, the container is only asked for the provider on the first fetch or cancel.
     */
    private val dataProvider: TicketPurchaseDataProvider by lazy { AppContainer.getProductVendor() }

    /**
     * These are mutable privately, and only the read-only LiveData views below are exposed.
     */
    private val purchaseResult = SingleLiveEvent<DataResult<CityPriceModel>>()
    private val receiptResult = SingleLiveEvent<DataResult<PurchaseDraft>>()
    private val statusResult = SingleLiveEvent<DataResult<MunicipalityOffersModel>>()

    val purchaseResultLiveData: LiveData<DataResult<CityPriceModel>>
        get() = purchaseResult

    val receiptResultLiveData: LiveData<DataResult<PurchaseDraft>>
        get() = receiptResult

    val statusResultLiveData: LiveData<DataResult<MunicipalityOffersModel>>
        get() = statusResult

    // Removes the request tags stored under [id] and hands each one to the data provider.
    fun fetchAll(@IdRes id: Int) {
        AppUtils.removeAndConsume(purchaseLocks, id) { dataProvider.cancelRequest(it) }
        AppUtils.removeAndConsume(receiptLocks, id) { dataProvider.cancelRequest(it) }
        AppUtils.removeAndConsume(statusLocks, id) { dataProvider.cancelRequest(it) }
    }

    override fun onCleared() {
        // Each key gathered by unionKeys is removed from its map, and its tag is passed to
        // cancelRequest.
        AppUtils.unionKeys(purchaseLocks).forEach { key -> AppUtils.removeAndConsume(purchaseLocks, key) { dataProvider.cancelRequest(it) } }
        AppUtils.unionKeys(receiptLocks).forEach { key -> AppUtils.removeAndConsume(receiptLocks, key) { dataProvider.cancelRequest(it) } }
        AppUtils.unionKeys(statusLocks).forEach { key -> AppUtils.removeAndConsume(statusLocks, key) { dataProvider.cancelRequest(it) } }
    }

    fun fetchPurchase(@IdRes id: Int) {
        // Reusing the stored tag lets one fetchAll cancel every purchase load made for this id.
        // For example, two calls to fetchPurchase(5) share one tag, and fetchAll(5) cancels both.
        val fetchable = purchaseLocks[id] ?: Any().also { purchaseLocks[id] = it }
        dataProvider.loadCityPrices(object : ResultHandler<CityPriceModel>() {
            override fun deliverError(error: NetworkError<ErrorViewModel>) {
                // The application context is used for the error display model, so no activity
                // context is referenced from the view model.
                purchaseResult.postValue(DataResult.error(error.toDisplayModel(AppContainer.getApplicationContext())))
            }

            override fun deliverResult(result: CityPriceModel) {
                purchaseResult.postValue(DataResult.success(result))
            }
        }, fetchable)
    }

    fun fetchReceipt(@IdRes id: Int) {
        val fetchable = receiptLocks[id] ?: Any().also { receiptLocks[id] = it }
        dataProvider.loadPurchaseDraft(object : ResultHandler<PurchaseDraft>() {
            override fun deliverError(error: NetworkError<ErrorViewModel>) {
                receiptResult.postValue(DataResult.error(error.toDisplayModel(AppContainer.getApplicationContext())))
            }

            override fun deliverResult(result: PurchaseDraft) {
                receiptResult.postValue(DataResult.success(result))
            }
        }, fetchable)
    }

    fun fetchStatus(@IdRes id: Int) {
        val fetchable = statusLocks[id] ?: Any().also { statusLocks[id] = it }
        dataProvider.loadMunicipalityOffers(object : ResultHandler<MunicipalityOffersModel>() {
            override fun deliverError(error: NetworkError<ErrorViewModel>) {
                statusResult.postValue(DataResult.error(error.toDisplayModel(AppContainer.getApplicationContext())))
            }

            override fun deliverResult(result: MunicipalityOffersModel) {
                statusResult.postValue(DataResult.success(result))
            }
        }, fetchable)
    }

}
