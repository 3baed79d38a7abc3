/*
 * Exposes the repository's voucher stream both as a Flow and as LiveData. It runs voucher loads as
 * coroutine jobs keyed by a view id. restartLoad keeps at most one job per id by cancelling the
 * previous job before it launches a new one, and onCleared cancels all jobs that remain. Both the
 * total and the check for a positive total read the current LiveData value. They count only a
 * successful result, summing amount2 across its vouchers.
 */
package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.dialog.BaseViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.vouchers.Voucher
import java.math.BigDecimal

open class TicketsViewModel : BaseViewModel() {

    override fun onPositiveAction(id: String) {}
    override fun onNegativeAction(id: String) {}

    /**
     * Both members read the repository's vouchers flow; the LiveData is collected within viewModelScope's
     * context.
     */
    val ticketsLiveData = AppContainer.voucherRepository.vouchers.asLiveData(viewModelScope.coroutineContext)
    val ticketsFlow = AppContainer.voucherRepository.vouchers
    private val pendingJobs = mutableMapOf<Int, Job>()
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    var initialLoad = true

    /**
     * Does nothing when no job is stored for the id.
     */
    open fun cancelJob(@IdRes id: Int) {
        pendingJobs.remove(id)?.cancel()
    }

    fun restartLoad(@IdRes id: Int) {
        pendingJobs.remove(id)?.cancel()
        // The fetch runs on the Default dispatcher, and the job is stored so a later call with the
        // same id can cancel it.
        val scope = viewModelScope.launch(Dispatchers.Default) {
            fetchTickets(this)
        }
        pendingJobs[id] = scope
    }

    override fun onCleared() {
        // Iterate over a copy, since cancelJob removes entries from the map.
        for (i in pendingJobs.keys.toList()){
            cancelJob(i)
        }
        pendingJobs.clear()
        super.onCleared()
    }

    fun getTotalAmount(): BigDecimal {
        // The LiveData from asLiveData holds no value until it has an active observer, so the
        // total stays zero before that.
        val tickets = ticketsLiveData.value
        return if (tickets != null && tickets.isSuccess()) {
            // Vouchers with amounts 10 and 5.50 give a total of 15.50.
            tickets.data?.sumOf { it.amount2 }.bigDecimalOrZero()
        } else {
            BigDecimal.ZERO
        }
    }

    suspend fun fetchTickets(scope: CoroutineScope): DataResult<List<Voucher>> {
        // Falls back to an empty string when there is no account or traveller id.
        val travellerId =
            AppContainer.appDataStorageProvider.accountModel?.accountInformation?.travellerId.orEmpty()

        return AppContainer.voucherRepository.loadVouchers(scope, travellerId)
    }

    fun hasTicketsValue(): Boolean {
        val tickets = ticketsLiveData.value
        // Returns true only for a successful result whose amount2 values add up to more than zero.
        return tickets != null && tickets.isSuccess() && tickets.data?.sumOf { it.amount2 }.bigDecimalOrZero() > BigDecimal.ZERO
    }
}
