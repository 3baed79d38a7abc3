/*
 * Drives the ticket-lending screen: it settles who receives a ticket (from a picked contact URI, a
 * phonebook match or a manual entry), loads receiver suggestions and loan quotas, lends or
 * refreshes a lent ticket, and loads ticket metadata. Each suspend fetch first emits loading into
 * its MutableStateFlow, calls a route on AppContainer.generalRepository with the caller's
 * CoroutineScope, then emits the final DataResult, which observers read through the asLiveData
 * views. Receiver resolution instead posts to SingleLiveEvent streams from Dispatchers.Default and
 * stores the chosen receiver in currentReceiver. Successful suggestion and lending responses also
 * push account information into appDataStorageProvider.
 */
package se.tormevik.washington.ticket

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.LendTicketRequest
import se.tormevik.washington.data.model.NormalizedNumberResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.utils.ContactPhotoHelper
import se.tormevik.washington.view.model.LoanInfoViewModel
import se.tormevik.washington.view.model.TicketReceiverViewModel
import app.account.model.LoginResult

class TicketLoanViewModel : ViewModel() {

    /**
     * Receives the contact picked by URI; it is posted from a Default-dispatcher coroutine, which
     * is why postValue rather than setValue is used.
     */
    private val _receiverLiveData = SingleLiveEvent<TicketReceiverViewModel>()
    val receiverLiveData: LiveData<TicketReceiverViewModel>
        get() = _receiverLiveData
    /**
     * Written by both loadContactFromUri and resolvePhonebookMatch, and publicly settable, so it
     * holds whichever receiver was resolved or assigned last.
     */
    var currentReceiver: TicketReceiverViewModel? = null
    private val _lookupResultLiveData = SingleLiveEvent<LookupResult>()
    val lookupResultLiveData: LiveData<LookupResult>
        get() = _lookupResultLiveData

    /**
     * Chosen in resolvePhonebookMatch from two facts: whether a lender model was passed in and
     * whether the phonebook query matched.
     */
    enum class LookupResult {
        NONE,
        NUMBER_FOUND_IN_PHONEBOOK,
        NUMBER_FOUND_IN_OLD_LENDERS,
        NUMBER_FOUND_IN_PHONEBOOK_AND_OLD_LENDERS,
    }

    //region Flow implementation for single contact fetching
    private val _contactStateFlow: MutableStateFlow<DataResult<NormalizedNumberResult>?> = MutableStateFlow(null)
    /**
     * Starts as null and returns to null after clearContactData, so observers must handle a null
     * value.
     */
    val contactLiveData = _contactStateFlow.asLiveData()

    //region Flow implementation for ticket receiver suggestion fetching
    private val _ticketListStateFlow: MutableStateFlow<DataResult<LoanInfoViewModel>?> = MutableStateFlow(null)
    val ticketListLiveData = _ticketListStateFlow.asLiveData()

    fun loadContactFromUri(contactUri: Uri) {
        viewModelScope.launch(Dispatchers.Default) {
            // When the query yields null, nothing is posted and currentReceiver keeps its previous
            // value.
            ContactPhotoHelper.queryContactByUri(AppContainer.applicationContext.applicationContext, contactUri)?.let {
                currentReceiver = it
                _receiverLiveData.postValue(it)
            }
        }
    }

    /**
     * The viewModelScope parameter shadows the ViewModel property, so the repository gets the
     * caller's scope, not the ViewModel's own.
     */
    suspend fun fetchContactData(viewModelScope: CoroutineScope, contactQuery: String) {
        _contactStateFlow.emit(DataResult.loading())
        val result = AppContainer.generalRepository.fetchNotice(viewModelScope, contactQuery)
        _contactStateFlow.emit(result)
    }

    /**
     * Precedence of the receiver: a phonebook match replaces lookedUpModel, and manualContact is
     * used only when neither exists.
     */
    fun resolvePhonebookMatch(
        context: Context?,
        manualContact: TicketReceiverViewModel,
        lookedUpModel: TicketReceiverViewModel?
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            var result: TicketReceiverViewModel? = lookedUpModel

            var contactNumberFoundInPhonebook = false

            // A null context skips the phonebook query, so the outcome can then only be NONE or
            // NUMBER_FOUND_IN_OLD_LENDERS.
            context?.let {
                ContactPhotoHelper.queryContactByPhone(it, manualContact.number)?.let { contact ->
                    result = contact
                    contactNumberFoundInPhonebook = true
                }
            }

            //If result is still null (not found in phoneBook or lender list)
            //Then override with manual contact
            if (result == null) {
                result = manualContact
            }

            //Store currentReceiver for resolved match
            currentReceiver = result

            // Example: lookedUpModel is non-null and the number is in the phonebook, so the result
            // is NUMBER_FOUND_IN_PHONEBOOK_AND_OLD_LENDERS while currentReceiver is the phonebook
            // contact.
            val lookupResultValue = if (lookedUpModel != null && contactNumberFoundInPhonebook) {
                LookupResult.NUMBER_FOUND_IN_PHONEBOOK_AND_OLD_LENDERS
            } else if (contactNumberFoundInPhonebook) {
                LookupResult.NUMBER_FOUND_IN_PHONEBOOK
            } else if (lookedUpModel != null) {
                LookupResult.NUMBER_FOUND_IN_OLD_LENDERS
            } else {
                LookupResult.NONE
            }

            // currentReceiver has already been assigned before this post.
            _lookupResultLiveData.postValue(lookupResultValue)
        }
    }

    /**
     * Resets the contact stream to its initial null state; the emit runs in a coroutine because
     * emit is a suspend call.
     */
    fun clearContactData() {
        viewModelScope.launch(Dispatchers.Default) {
            _contactStateFlow.emit(null)
        }
    }

    //Fetches receiver suggestions through one of two repository routes, optionally enriched from the phonebook
    suspend fun fetchReceiverSuggestions(viewModelScope: CoroutineScope,
                                         coroutineQuery: String,
                                         isStopQuery: Boolean,
                                         doPhonebookLookup: Boolean) {
        _ticketListStateFlow.emit(DataResult.loading())

        // isStopQuery false routes to fetchStopInfo, true to fetchStopDetails; both results are
        // handled the same way below.
        val result = if (!isStopQuery) {
            AppContainer.generalRepository.fetchStopInfo(viewModelScope, coroutineQuery)
        } else {
            AppContainer.generalRepository.fetchStopDetails(viewModelScope, coroutineQuery)
        }

        val loanInfo = result.data

        // Needs both success status and non-null data; otherwise an empty model with zero
        // remaining loans and no texts is built.
        val viewModel = if (result.isSuccess() && loanInfo != null) {

            AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(loanInfo.accountInformation))

            val context = AppContainer.applicationContext
            val resultList = loanInfo.lenders.map {
                // A null phone number is shown as an empty string, but the phonebook query below
                // still receives the original, possibly null, value.
                val modifiedPhoneNumber = it.phoneNumber ?: ""
                TicketReceiverViewModel(it.name, modifiedPhoneNumber).apply {
                    // One phonebook query per lender when enabled; only the matched contactUri is
                    // copied onto the suggestion.
                    if (doPhonebookLookup) {
                        ContactPhotoHelper.queryContactByPhone(context, it.phoneNumber)?.let {
                            contactUri = it.contactUri
                        }
                    }
                }
            }

            LoanInfoViewModel(
                resultList,
                loanInfo.remainingLoans,
                loanInfo.loanStatusText,
                loanInfo.loanTermsText
            )
        } else { LoanInfoViewModel(emptyList(), 0, null, null) } // Failed to fetch

        _ticketListStateFlow.emit(result.map { viewModel })
    }
    //endregion

    //region Flow implementation for lending a ticket to contact
    private val _lentTicketStateFlow: MutableStateFlow<DataResult<TicketWithMetadata>?> = MutableStateFlow(null)
    val lentTicketLiveData = _lentTicketStateFlow.asLiveData()

    suspend fun fetchLentTicket(viewModelScope: CoroutineScope,
                                ticketId: String,
                                isShortLoan: Boolean,
                                temporaryLoan: TemporaryLoanData,
                                commonResponseTimeout: Int) {

        //Emit loading on flow
        _lentTicketStateFlow.emit(DataResult.loading())

        // The request carries the temporary loan's name and number plus the response timeout.
        val putDataRequest = LendTicketRequest(
            temporaryLoan.loanerName,
            temporaryLoan.number,
            commonResponseTimeout
        )

        val result = AppContainer.generalRepository.fetchTicket(viewModelScope, ticketId, isShortLoan, putDataRequest)

        // The ticket starts default-constructed and is filled from lentResource only on success
        // with data; on failure the emitted ticket keeps those defaults.
        val loanedTicket =  LoanedTicket().apply {
            // On success the overdue check is scheduled even when data is null; its delay is
            // dueDate millis minus NTP now, e.g. a due date 3,600,000 ms ahead gives a 3,600,000
            // ms delay, and a past due date gives a negative one.
            if(result.isSuccess()) {
                result.data?.let { bookingResourceData ->
                    resourceType = bookingResourceData.lentResource.resourceType
                    this.ticketId = bookingResourceData.lentResource.resourceId
                    dueDate = bookingResourceData.lentResource.dueDate
                    created = bookingResourceData.lentResource.created
                    returned = bookingResourceData.lentResource.returned
                    lastUpdated = bookingResourceData.lentResource.lastUpdated
                    ghostRemovalDate = bookingResourceData.lentResource.ghostRemovalDate
                    transferred = bookingResourceData.lentResource.transferred
                    loanerName = bookingResourceData.lentResource.loanerName
                    loanerPhoneNumber = bookingResourceData.lentResource.loanerPhoneNumber
                    canBeManuallyReturned = bookingResourceData.lentResource.canBeManuallyReturned

                    // Account info is updated before metadata is saved; TicketManager receives
                    // this filled LoanedTicket.
                    AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(bookingResourceData.accountInformation))

                    //Save metadata (only when successful!)
                    TicketManager.getInstance().updateMetadata(this)
                }

                //Send overdue check upon successfully lent ticket
                OverdueTicketManager.scheduleOverdueCheck(
                    temporaryLoan.dueDate.time - NtpTimeManager.getInstance().now().time,
                    ticketId,
                    true
                )
            }
        }

        //Emit result on flow
        _lentTicketStateFlow.emit(result.map {
            // The temporaryLoan is attached only when the status counts as a network failure; any
            // other status yields null there.
            TicketWithMetadata(
                if(NetworkErrorChecks.isNetworkFailure(result.status)) {
                    temporaryLoan
                }
                else {
                    null
                },
                loanedTicket
            )
        })
    }

    /**
     * Like fetchLentTicket but through fetchBooking without the short-loan flag, and the metadata
     * comes straight from the response instead of being copied field by field.
     */
    suspend fun refreshLentTicket(viewModelScope: CoroutineScope,
                                  ticketId: String,
                                  temporaryLoan: TemporaryLoanData,
                                  commonResponseTimeout: Int) {

        _lentTicketStateFlow.emit(DataResult.loading())

        val putDataRequest = LendTicketRequest(
            temporaryLoan.loanerName,
            temporaryLoan.number,
            commonResponseTimeout
        )

        val result = AppContainer.generalRepository.fetchBooking(viewModelScope, ticketId, putDataRequest)

        // The same overdue delay rule as in fetchLentTicket applies, keyed by ticketId.
        if(result.isSuccess()) {
            result.data?.let {
                AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(it.accountInformation))
                TicketManager.getInstance().updateMetadata(it.ticketMetadata)

            }

            //Send overdue check upon successfully lent ticket
            OverdueTicketManager.scheduleOverdueCheck(
                temporaryLoan.dueDate.time - NtpTimeManager.getInstance().now().time,
                ticketId,
                true
            )
        }

        // Emits the response's own ticketMetadata, paired with temporaryLoan only on network
        // failure.
        _lentTicketStateFlow.emit(result.map {
                TicketWithMetadata(
                if(NetworkErrorChecks.isNetworkFailure(result.status)) {
                    temporaryLoan
                }
                else {
                    null
                },
                it.ticketMetadata
                )
            })
    }
    //endregion

    private val _ticketMetadataStateFlow: MutableStateFlow<DataResult<LoanedTicket?>?> = MutableStateFlow(null)
    val ticketMetadataLiveData = _ticketMetadataStateFlow.asLiveData()

    /**
     * Uses fetchRouteInfo and calls saveMetadata, whereas the lending paths call updateMetadata.
     */
    suspend fun fetchTicketMetadata(viewModelScope: CoroutineScope, ticketId: String) {
        _ticketMetadataStateFlow.emit(DataResult.loading())
        val result = AppContainer.generalRepository.fetchRouteInfo(viewModelScope, ticketId)

        // Nothing is saved when the call fails or the metadata is null.
        if(result.isSuccess())
            result.data?.ticketMetadata?.let {
                TicketManager.getInstance().saveMetadata(it)
            }

        // The emitted metadata may be null, matching the LoanedTicket? type of this flow.
        _ticketMetadataStateFlow.emit(result.map { it.ticketMetadata } )
    }

}
