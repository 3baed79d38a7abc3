package se.tormevik.washington.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.tormevik.washington.view.model.TicketViewModel

/**
 * ViewModel that holds a [TicketViewModel] together with a tag and a loading flag.
 */
internal class TicketFlowViewModel : ViewModel() {
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val tag: MutableStateFlow<String> = MutableStateFlow("")
    private val ticketState: MutableStateFlow<TicketViewModel?> = MutableStateFlow(null)
    /**
     * Built once from the same StateFlow, so every observer of the LiveData sees the same ticket
     * value.
     */
    private val ticketLiveData = getTicket().asLiveData()

    fun getTag(): StateFlow<String> = tag

    fun getTicket(): StateFlow<TicketViewModel?> = ticketState
    fun getTicketLiveData(): LiveData<TicketViewModel?> = ticketLiveData

    fun getLoading(): StateFlow<Boolean> = loadingState

    /**
     * Updates are applied directly to the state flows, so a getter read right after a setter
     * returns the new value.
     */
    fun setTag(tag: String) {
        this@TicketFlowViewModel.tag.value = tag
    }

    /**
     * Passing null clears the held ticket, and LiveData observers receive null.
     */
    fun setTicket(ticket: TicketViewModel?) {
        this@TicketFlowViewModel.ticketState.value = ticket
    }

    fun setLoading(loading: Boolean) {
        this@TicketFlowViewModel.loadingState.value = loading
    }
}
