package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.purchase.PurchaseDraft
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.LiveDataResponseHandler

/**
 * Loads the county offer (area, price model and price ids) the configurator starts from when it is
 * opened with the fetch-county start action.
 */
class TicketDetailsViewModel : ViewModel() {

    private val receiptData = MutableLiveData<DataResult<PurchaseDraft>>()

    val receiptResult: LiveData<DataResult<PurchaseDraft>>
        get() = receiptData

    fun fetchCounty(@IdRes key: Int) {
        AppContainer.productVendor.loadPurchaseDraft(LiveDataResponseHandler(receiptData), key)
    }
}
