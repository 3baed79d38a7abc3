/*
 * Holds state for the lend and return ticket progress dialogs: a one-shot receiver event, a
 * dismiss event per dialog, a ticket kept in the saved state, and a maximum progress that only
 * rises. A positive action whose id matches lendDialogId or returnDialogId calls clear on that
 * dialog's dismiss event; other ids and all negative actions do nothing.
 */
package se.tormevik.washington.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.dialog.BaseViewModel
import se.tormevik.washington.view.model.TicketReceiverViewModel
import se.tormevik.washington.view.model.TicketViewModel

class TicketProgressViewModel (private val savedStateHandle: SavedStateHandle)
    : BaseViewModel() {

    override fun onNegativeAction(id: String) {}

    override fun onPositiveAction(id: String) {
        when (id) {
            lendDialogId -> {
                _lendDismissEvent.clear()
            }

            returnDialogId -> {
                _returnDismissEvent.clear()
            }
        }
    }

    companion object {
        const val lendDialogId = "lendTicketProgressDialog"
        const val returnDialogId = "returnTicketProgressDialog"
    }

    private val _receiverUser = SingleLiveEvent<TicketReceiverViewModel>()
    val receiverUser: LiveData<TicketReceiverViewModel>
        get() = _receiverUser

    private val _lendDismissEvent = SingleLiveEvent<Void>()
    val lendDismissEvent: LiveData<Void>
        get() = _lendDismissEvent

    private val _returnDismissEvent = SingleLiveEvent<Void>()
    val returnDismissEvent: LiveData<Void>
        get() = _returnDismissEvent

    /**
     * Read from the saved state under TICKET_ZONE at construction; the setter writes there before
     * setting the field, so both hold the same ticket.
     */
    var ticket : TicketViewModel? = savedStateHandle["TICKET_ZONE"]
        set(value) {
            savedStateHandle["TICKET_ZONE"] = value
            field = value
        }

    private val _maxProgress = MutableLiveData<Int>()
    val maxProgress: LiveData<Int>
        get() = _maxProgress

    fun setReceiverUser(newUser : TicketReceiverViewModel) {
        _receiverUser.value = newUser
    }

    fun updateMaxProgress(progress: Int) {
        // Progress is posted only when strictly above the current value, e.g. with 40 stored, 30
        // is dropped and 55 is posted.
        val currentMax = _maxProgress.value.intOrZero()
        if (progress > currentMax) {
            _maxProgress.postValue(progress)
        }
    }
}
