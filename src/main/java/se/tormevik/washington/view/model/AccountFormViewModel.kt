/*
 * Holds a traveller account form and its loading state for the UI. requestAccountForm asks the
 * shared OrganizationPaymentDataProvider instance for a payment account and passes a listener. The
 * listener posts loading states and the loaded form into private MutableLiveData, and observers
 * read them through read-only LiveData getters. clear resets the form to null.
 */
package se.tormevik.washington.view.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.tormevik.washington.data.dataprovider.OrganizationPaymentDataProvider

class AccountFormViewModel : ViewModel() {
    private val _loadingProgressLiveData = MutableLiveData<LoadingState>()
    private val _accountFormLiveData = MutableLiveData<TravelerFormModel>()
    private val accountFormRequestObject = Any()

    fun clear() {
        // Observers of accountFormLiveData receive this null, so they must handle a missing form.
        _accountFormLiveData.postValue(null)
    }

    fun requestAccountForm(accountId: Int, travellerToken: String) {
        val dataProvider = OrganizationPaymentDataProvider.instance
        dataProvider.requestPaymentAccount(
            accountId,
            travellerToken,
            accountFormRequestObject,
            accountFormListener
        )
    }

    /**
     * postValue lets the provider call back from any thread, and the value reaches observers later
     * on the main thread.
     */
    private val accountFormListener = object : OrganizationPaymentDataProvider.PaymentFormListener {
        override fun onLoading(loadingModel: LoadingState) {
            _loadingProgressLiveData.postValue(loadingModel)
        }

        override fun onLoaded(accountForm: TravelerFormModel) {
            _accountFormLiveData.postValue(accountForm)
        }
    }

    val accountFormLiveData: LiveData<TravelerFormModel>
        get() = _accountFormLiveData

    val loadingProgressLiveData: LiveData<LoadingState>
        get() = _loadingProgressLiveData
}
