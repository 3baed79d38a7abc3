/*
 * Keeps a list of organization payment accounts in memory and mirrors every replacement or change
 * to OrganizationPaymentAccountStore, which also supplies the starting list. refreshAccounts
 * fetches accounts from the backend only when the phone number is registered, retrying on failure
 * after a delay. Each successful fetch goes through updateAccounts, which carries enabled flags
 * over from matching old accounts, queues one WorkManager notification job per unseen accountId,
 * and then replaces the list. requestPaymentAccount separately submits a purchase form for one
 * account and reports loading state and the converted form to a PaymentFormListener. A single
 * shared instance is built in the companion object.
 */
package se.tormevik.washington.data.dataprovider

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.converter.CompanyFormConverter
import app.converter.OrganizationPaymentAccountConverter
import app.converter.StopConverter
import se.tormevik.utilities.Logger
import se.tormevik.washington.Chainable
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.data.model.purchase.PaymentAccountsModel
import se.tormevik.washington.data.model.purchase.PurchaseForm
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.net.OrganizationPaymentApi
import se.tormevik.washington.net.result.ResultCallback
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.view.LoadingIndicator
import se.tormevik.washington.view.model.LoadingState
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.TravelerFormModel
import java.util.Timer
import java.util.TimerTask

/**
 * Fetches organization payment accounts from the backend and provides easy access to them.
 */
class OrganizationPaymentDataProvider(
    private val backendApi: OrganizationPaymentApi,
    private val appSecurityManager: ApiResponseHandler
) : Chainable {

    /**
     * The same error mapper is handed to every ErrorMappingDataProvider this class creates, for
     * both account fetches and form requests.
     */
    private val errorHandler = StopConverter()

    /**
     * One shared object passed to every getPaymentAccounts call, so the first fetch and all its
     * retries hand over the same instance.
     */
    private val apiLock = Any()

    /**
     * Only one indicator exists, and requestPaymentAccount replaces its listener on each call, so
     * only the most recent PaymentFormListener receives loading updates.
     */
    private val loadingIndicator = LoadingIndicator<PurchaseForm>()

    /**
     * Read from the store when the provider is built, so accounts saved earlier are available
     * before any fetch finishes.
     */
    private var paymentAccounts = OrganizationPaymentAccountStore.instance.getOrganizationPaymentAccounts()

    /**
     * Because it goes through setAccounts, the persisted store is emptied as well.
     */
    fun clearAccounts() {
        setAccounts(emptyList())
    }

    fun getPaymentAccounts(): List<OrganizationPaymentAccountViewModel> {
        return paymentAccounts
    }

    interface PaymentFormListener {
        fun onLoading(state: LoadingState)
        fun onLoaded(traveller: TravelerFormModel)
    }

    fun getLoadingState(): LoadingIndicator<PurchaseForm> {
        return loadingIndicator
    }

    /**
     * Example: old list [42 with enabled false], fetched [42, 43]. The fetched 42 gets enabled
     * false, one work request is queued for 43, and the list becomes [42, 43]. Old accounts
     * missing from the fetch are dropped.
     */
    fun updateAccounts(fetchedAccounts: List<OrganizationPaymentAccountViewModel>) {

        // This must run before setAccounts replaces paymentAccounts, because it copies enabled
        // from the old accounts onto fetched accounts with the same accountId and would otherwise
        // see only the new list.
        mergeAccountIds(fetchedAccounts, paymentAccounts)

        // Create corresponding work request for all new PaymentAccounts
        val newAccounts = fetchedAccounts.filterNewAccounts(paymentAccounts)
        // If a new accountId appears twice in the fetched list, both entries pass the filter and
        // two work requests are queued.
        newAccounts.forEach { account ->
            enqueueNotificationWork(account.accountId)
        }

        setAccounts(fetchedAccounts)

    }

    /**
     * The result of map is a list of Unit values and is never used; the real effect is changing
     * enabled on the new accounts in place.
     */
    private fun mergeAccountIds(
        newAccounts: List<OrganizationPaymentAccountViewModel>,
        oldAccounts: List<OrganizationPaymentAccountViewModel>
    ) = newAccounts.map { new ->
        oldAccounts.firstOrNull { old -> old.accountId == new.accountId }?.let { old ->
            new.enabled = old.enabled
        }
    }

    /**
     * Keeps only accounts whose accountId is absent from oldAccounts. With an empty old list,
     * every fetched account counts as new.
     */
    fun List<OrganizationPaymentAccountViewModel>.filterNewAccounts(
        oldAccounts: List<OrganizationPaymentAccountViewModel>
    ): List<OrganizationPaymentAccountViewModel> = filter { new ->
        oldAccounts.none { old -> old.accountId == new.accountId }
    }

    /**
     * Memory and store are always written together, so a restart sees the same list.
     */
    fun setAccounts(value: List<OrganizationPaymentAccountViewModel>) {
        paymentAccounts = value
        OrganizationPaymentAccountStore.instance.saveOrganizationPaymentAccounts(value)
    }

    /**
     * The backend is skipped entirely for an unregistered number, and the list stays as loaded
     * from the store.
     */
    fun refreshAccounts() {
        // Don't try to fetch the payment accounts if the phone number has not been registered.
        if (RegistrationStatus.isPhoneNumberRegistered()) {
            val currentTravellerToken = AppContainer.dataProvider.getItemId()
            // The retry chain starts at attempt 0.
            fetchAccounts(currentTravellerToken, 0)
        }
    }

    /**
     * On success the PurchaseForm is converted to a TravelerFormModel and passed to onLoaded. A
     * success with null data only updates the loading state. retry() calls this whole method
     * again, which registers the listener anew.
     */
    fun requestPaymentAccount(accountId: Int, travellerToken: String, slnToken: Any?, formListener: PaymentFormListener) {
        loadingIndicator.setListener(object : LoadingIndicator.Listener {
            override fun onStateChanged(loadingData: LoadingState) {
                formListener.onLoading(loadingData)
            }
        })

        val userToken = AppContainer.dataProvider.getItemId()
        val dataCallback = object : ResultCallback<PurchaseForm>() {
            override fun onResult(result: DataResult<PurchaseForm>) {
                // This runs before the success check, so failures also reach the loading listener.
                getLoadingState().handleResponse(result)
                if (result.isSuccess()) {
                    result.data?.let {
                        val paymentForm = CompanyFormConverter().convert(it)
                        formListener.onLoaded(paymentForm)
                    }
                }
            }
        }
        backendApi.submitPaymentForm(userToken, accountId, travellerToken, object : ErrorMappingDataProvider<PurchaseForm, PurchaseForm>(dataCallback, errorHandler, appSecurityManager) {
            override fun onSuccess(result: PurchaseForm) {
                dataCallback.deliverResult(result)
            }

            override fun retry() {
                // Retry the request.
                requestPaymentAccount(accountId, travellerToken, slnToken, formListener)
            }
        }, slnToken)
    }

    @Synchronized
    private fun fetchAccounts(traveller: String, attempt: Int) {
        val dataCallback = object : ResultCallback<PaymentAccountsModel>() {
            override fun onResult(result: DataResult<PaymentAccountsModel>) {
                if (result.isSuccess()) {
                    result.data?.let {
                        val convertedAccounts =
                            OrganizationPaymentAccountConverter().convert(it)
                        updateAccounts(convertedAccounts)
                    }
                } else {
                    // Error occurred, fetching payment accounts failed.
                    // Wait x seconds and try again.
                    Logger.error(
                        TAG,
                        "Failed to fetch accounts attempt $attempt: ${result.error}"
                    )
                    // Attempts 0 to 4 each schedule another try after RETRY_DELAY_MS. A failure at
                    // attempt 5 stops, so failures alone lead to at most six fetches. Each retry
                    // creates its own Timer.
                    if (attempt < MAX_FETCH_ATTEMPTS) {
                        Timer().schedule(
                            object : TimerTask() {
                                override fun run() = fetchAccounts(
                                    traveller,
                                    attempt + 1
                                )
                            },
                            RETRY_DELAY_MS
                        )
                    }
                }

            }
        }

        backendApi.getPaymentAccounts(traveller, object : ErrorMappingDataProvider<PaymentAccountsModel, PaymentAccountsModel>(dataCallback, errorHandler, appSecurityManager) {
            override fun onSuccess(result: PaymentAccountsModel) {
                dataCallback.deliverResult(result)
            }

            override fun retry() {
                // Retry the request.
                fetchAccounts(traveller, attempt + 1)
            }
        }, apiLock)
    }

    /**
     * If paymentItem is not an account, uuid is null and nothing matches. The unchanged list is
     * still saved.
     */
    fun setPaymentOptionSelected(paymentOption: PaymentOption, selected: Boolean) {
        val uuid = (paymentOption.paymentItem as? OrganizationPaymentAccountViewModel)?.accountId

        // This changes the account object in place, so lists already returned by
        // getPaymentAccounts see the new flag.
        paymentAccounts.firstOrNull { it.accountId == uuid }?.enabled = selected
        OrganizationPaymentAccountStore.instance.saveOrganizationPaymentAccounts(paymentAccounts)
    }

    /**
     * The worker receives the id under "organization_payment_account_id". The tag is built from
     * the same id, for example "organization_payment_42" for 42.
     */
    private fun enqueueNotificationWork(
        accountId: Int
    ) {
        val workManager = WorkManager.getInstance(AppContainer.getApplicationContext())
        val workRequest = OneTimeWorkRequest.Builder(OrganizationPaymentNotificationWorker::class.java).
            setInputData(
                Data.Builder().
                    putInt("organization_payment_account_id", accountId).
                    build()
            ).
            addTag(accountId.buildWorkTag()).
            build()
        workManager.enqueue(workRequest)
    }

    private fun Int.buildWorkTag(): String = "organization_payment_$this"

    /**
     * instance is created in init when the companion is first used, so AppContainer's backend
     * provider and security manager must already be available.
     */
    companion object {
        private const val TAG = "OrganizationPaymentDataProvider"
        @JvmStatic
        val instance : OrganizationPaymentDataProvider
        /** Wait 5 seconds between attempts. */
        private const val RETRY_DELAY_MS = 5000L
        /** Retries stop once the attempt number reaches this. */
        private const val MAX_FETCH_ATTEMPTS = 5

        init {
            val backendApi = OrganizationPaymentApi(AppContainer.getBackendProvider().generalApi)
            instance = OrganizationPaymentDataProvider(backendApi, AppContainer.getAppSecurityManager())
        }
    }

    /**
     * Returns this same provider as required by Chainable.
     */
    override fun self(): OrganizationPaymentDataProvider{
        return this
    }

}
