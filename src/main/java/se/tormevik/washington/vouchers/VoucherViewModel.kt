/*
 * Drives voucher lookup, loading and connecting on top of the ticket view model. Each outcome goes
 * out through a nullable state flow, where null means no result yet or cleared. Each lookup method
 * sets its flow to loading, cancels the previous job of its kind, and runs the repository call on
 * the default dispatcher before publishing the result. The last voucher id looked up is kept in
 * the saved state handle so it comes back with the view model.
 */
package se.tormevik.washington.vouchers

import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketsViewModel

@StabilityInferred(parameters = 0)
class VoucherViewModel(private val savedStateHandle: SavedStateHandle) : TicketsViewModel() {

    private val codeResultMutable = MutableStateFlow<DataResult<Voucher>?>(null)
    val codeResult: StateFlow<DataResult<Voucher>?> = codeResultMutable

    private val idResultMutable = MutableStateFlow<DataResult<Voucher>?>(null)
    val idResult: StateFlow<DataResult<Voucher>?> = idResultMutable

    private val actionResultMutable = MutableStateFlow<DataResult<Unit>?>(null)
    val actionResult: StateFlow<DataResult<Unit>?> = actionResultMutable

    /**
     * lookupByCode and lookupById share this job, so starting either cancels the other, but
     * neither touches refreshJob or actionJob.
     */
    private var lookupJob: Job? = null

    private var refreshJob: Job? = null

    private var actionJob: Job? = null

    /**
     * The value is read back from the saved state handle on creation, and the setter writes the
     * handle before the field so the two stay equal.
     */
    var latestVoucherId: String? = savedStateHandle.get(SavedStateKey.LATEST_VOUCHER_ID_FROM_LINK.toString())
        set(value) {
            savedStateHandle[SavedStateKey.LATEST_VOUCHER_ID_FROM_LINK.toString()] = value
            field = value
        }

    fun lookupByCode(code: String) {
        codeResultMutable.value = DataResult.loading()
        lookupJob?.cancel()
        lookupJob = viewModelScope.launch(Dispatchers.Default) {
            val result = AppContainer.voucherRepository.addVoucher(this, true, code)
            codeResultMutable.value = result
        }
    }

    /**
     * These suspending variants return the result directly and touch no flow or job; true selects
     * lookup by code and false (in fetchById) lookup by id.
     */
    suspend fun fetchByCode(coroutineScope: CoroutineScope, voucherCode: String): DataResult<Voucher> {
        return AppContainer.voucherRepository.addVoucher(coroutineScope, true, voucherCode)
    }

    suspend fun fetchById(coroutineScope: CoroutineScope, voucherId: String): DataResult<Voucher> {
        return AppContainer.voucherRepository.addVoucher(coroutineScope, false, voucherId)
    }

    fun lookupById(
        id: String,
        @IdRes navigateAfterLookUp: Int
    ) {
        idResultMutable.value = DataResult.loading()
        lookupJob?.cancel()
        lookupJob = viewModelScope.launch(Dispatchers.Default) {

            val result = AppContainer.voucherRepository.addVoucher(this, false, id)

            // Sets latestVoucherId, which writes the saved state handle and the property together.
            latestVoucherId = id

            idResultMutable.value = result

            // Navigation runs whatever the result was, unlike loadActionVouchers, which navigates
            // only on success.
            navigateAfterLookup(navigateAfterLookUp)
        }
    }

    fun loadActionVouchers(@IdRes navigateAfterLookUp: Int) {
        actionResultMutable.value = DataResult.loading()
        actionJob?.cancel()
        actionJob = viewModelScope.launch(Dispatchers.Default) {

            val travellerId = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId ?: ""

            val result = AppContainer.voucherRepository.loadVouchers(this, travellerId)

            // Mapping with an empty lambda replaces the payload with Unit, so observers see only
            // the status.
            actionResultMutable.value = result.map { }

            if (result.isSuccess()) {
                navigateAfterLookup(navigateAfterLookUp)
            }
        }
    }

    fun navigateAfterLookup(@IdRes id: Int) {
        // The launched job is not stored, so cancelJob does not stop this restartLoad call.
        viewModelScope.launch(Dispatchers.Default) {
            restartLoad(id)
        }
    }

    fun refreshVouchers(forceRefresh: Boolean = false) {
        // A new fetch starts only when none is active: a second call while the first runs is
        // ignored unless forceRefresh is true, which cancels the first and starts again.
        if (refreshJob == null || !refreshJob!!.isActive || forceRefresh) {

            refreshJob?.cancel()
            refreshJob = viewModelScope.launch(Dispatchers.Default) {
                fetchTickets(this)
            }
        }
    }

    fun submitVoucher(viewModel: Voucher) {
        // This job is not tracked, and its result is published to no flow.
        viewModelScope.launch(Dispatchers.Default) {
            AppContainer.voucherRepository.connectVoucher(viewModel.voucherId)
        }
    }

    fun clearCodeResult() {
        codeResultMutable.value = null
    }

    fun clearIdResult() {
        idResultMutable.value = null
    }

    fun clearActionResult() {
        actionResultMutable.value = null
    }

    override fun cancelJob(jobId: Int) {
        // All three local jobs are cancelled whatever jobId is passed.
        super.cancelJob(jobId)
        refreshJob?.cancel()
        actionJob?.cancel()
        lookupJob?.cancel()
    }

    private enum class SavedStateKey {
        LATEST_VOUCHER_ID_FROM_LINK,
    }
}
