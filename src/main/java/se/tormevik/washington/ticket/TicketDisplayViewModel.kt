package se.tormevik.washington.ticket

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.activity.base.TicketLoadData
import se.tormevik.washington.ticket.data.DeviceKey
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Holds a ticket's display data for a screen: the Aztec code bitmap, the selected device key, load
 * results and a one-shot refresh signal. Each loader runs on Dispatchers.Default inside
 * viewModelScope, so work stops when the ViewModel is cleared. Results are published with
 * postValue because they are produced off the main thread. Bitmaps and refresh signals use
 * SingleLiveEvent, while device key and load results use MutableLiveData, which keeps the last
 * value for new observers.
 */
class TicketDisplayViewModel : ViewModel() {

    private val aztecBitmap = SingleLiveEvent<Bitmap?>()
    private val ticketData = MutableLiveData<DeviceKey?>()
    private val refreshSignal = SingleLiveEvent<Unit>()
    private val messageData = MutableLiveData<TicketLoadData?>()

    /**
     * A null bitmap is dropped rather than posted, so observers keep the last code they received.
     */
    fun loadAztecBitmap(ticket: TicketViewModel, size: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val bitmap: Bitmap? =
                ticket.createAztecBitmap(TicketManager.getInstance().getSelectedTicket(), size)
            if (bitmap != null) { aztecBitmap.postValue(bitmap) }
        }
    }

    fun getAztecBitmap(): LiveData<Bitmap?> { return aztecBitmap }

    /**
     * Posts the selected device key only for active or used tickets once the TicketManager is
     * ready; in any other case nothing is posted.
     */
    fun refreshTicket(ticket: TicketViewModel) {
        viewModelScope.launch(Dispatchers.Default) {
            val ticketManager: TicketManager = TicketManager.getInstance()
            if ((ticket.isActive() || ticket.isUsed()) && ticketManager.isReady()) {
                ticketData.postValue(ticketManager.getSelectedTicket())
            }
        }
    }

    fun getTicketData(): LiveData<DeviceKey?> { return ticketData }

    fun getRefreshSignal(): LiveData<Unit> { return refreshSignal }

    internal fun getMessageData(): LiveData<TicketLoadData?> { return messageData }

    /**
     * A result is posted even when the ticket is not found, carrying a null view model and the
     * requested id so observers can tell which load failed. The refresh signal, if asked for, is
     * posted after the result.
     */
    fun loadTicket(ticketId: String, mtbUpdate: Boolean = false, signalRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            val ticketManager: TicketManager = TicketManager.getInstance()
            val ticket: TicketViewModel? = ticketManager.getTicket(ticketId)
            messageData.postValue(TicketLoadData(mtbUpdate = mtbUpdate, ticketViewModel = ticket, requestedId = ticketId))
            if (signalRefresh) {
                refreshSignal.postValue(Unit)
            }
        }
    }

    fun setAztecBitmap(bitmap: Bitmap) {
        aztecBitmap.postValue(bitmap)
    }

}
