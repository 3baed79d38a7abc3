package se.tormevik.washington.data.dataprovider.paymentcards

import app.converter.Converter
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.purchase.PaymentCardModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.PaymentCardViewModel

class PaymentCardProvider(
    private var converter: Converter<PaymentCardModel, PaymentCardViewModel>?,
    private val cardStorageProvider: PaymentCardsService
) {
    companion object {
        private var TAG = PaymentCardProvider::class.java.simpleName
        private val listeners = CopyOnWriteArrayList<((PaymentCardProvider) -> Unit)>()
        private val initialized = AtomicBoolean(false)
        private var instance: PaymentCardProvider? = null

        /**
         * Run when provider is ready
         *
         * @param providerCallback The callback
         */
        @JvmStatic
        @Synchronized
        fun runWhenReady(providerCallback: (PaymentCardProvider) -> Unit) {
            // The instance exists by the time initialized is true, because only the constructor's
            // load coroutine sets the flag. Ready callbacks run right away on the caller's thread.
            if (initialized.get()) providerCallback.invoke(instance!!)
            else {
                // The callback is queued before the instance is built, so the load started by the
                // constructor will find and call it.
                listeners.add(providerCallback)

                if (instance == null) instance = PaymentCardProvider(
                    AppContainer.paymentCardConverter,
                    NetsCardDataProvider(AppContainer.getApplicationContext(), AppContainer.databaseVersion)
                )
            }
        }
    }

    /**
     * The load replaces this list wholesale. Changes made to it before loading finishes are
     * dropped.
     */
    var cards: MutableList<PaymentCardViewModel> = ArrayList()

    init {
        GlobalScope.launch {
            val result = GlobalScope.async { loadCards() }.await()
            cards = result
            // The ready flag is set before the listeners run, so a listener that calls
            // runWhenReady is invoked at once instead of being queued. Listeners always run on the
            // main thread.
            withContext(Dispatchers.Main) {
                synchronized(PaymentCardProvider) {
                    initialized.set(true)
                    listeners.forEach { it.invoke(this@PaymentCardProvider) }
                    listeners.clear()
                }
            }
        }
    }

    private suspend fun storeCard(
        id: String,
        name: String,
        encryptedPanHash: String,
        cardscheme: String?,
        pan: String?,
        expiryDateMMYY: String?
    ) = cardStorageProvider.addCard(id, name, encryptedPanHash, cardscheme, pan, expiryDateMMYY).also {
        if (it != true) Logger.logStackTrace(TAG, "Could not add card")
    }

    private suspend fun updateCardName(
        id: String,
        name: String
    ) {
        val deferred = GlobalScope.async {
            cardStorageProvider.renameCard(id, name)
        }
        // A storage failure is only logged, on the main thread. The in-memory change has already
        // happened and is not rolled back.
        withContext(Dispatchers.Main) {
            if (deferred.await() != true) Logger.logStackTrace(TAG, "Could not rename card")
        }
    }

    /**
     * Add a new card
     *
     * @param name The name of the new card
     * @param encryptedPanHash The encrypted pan hash
     * @param cardscheme The card scheme
     * @param pan The pan
     * @param expiryDateMMYY The expiry date MM/YY
     * @param result Called with whether the card was stored
     */
    @Synchronized
    fun addCard(
        name: String,
        encryptedPanHash: String,
        cardscheme: String?,
        pan: String?,
        expiryDateMMYY: String?,
        result: (Boolean) -> Unit,
    ) {
        // Generate a unique ID for the card
        val id = UUID.randomUUID().toString()
        // The in-memory list is updated before storage. With a null converter the card is still
        // stored but not added to cards.
        converter?.convert(PaymentCardModel(id, name, pan, cardscheme, encryptedPanHash, expiryDateMMYY, false)).also {
            if (it != null) cards.add(it)
        }
        // The result callback runs on a background coroutine, not on the main thread, and reports
        // only the storage outcome.
        GlobalScope.launch {
            result(storeCard(id, name, encryptedPanHash, cardscheme, pan, expiryDateMMYY) == true)
        }
    }

    /**
     * Rename a card
     *
     * @param id The id of the card to rename
     * @param name The name to rename the card
     */
    @Synchronized
    fun renameCard(id: String, name: String) {
        // An unknown id leaves cards unchanged, but the rename is still sent to storage.
        cards.find { it.id == id }?.apply {
            title = name
        }
        AppContainer.getApplicationScope().launch { updateCardName(id, name) }
    }

    /**
     * Load the cards
     */
    private suspend fun loadCards(): MutableList<PaymentCardViewModel> =
        converter?.let { converter ->
            cardStorageProvider.getCards().orEmpty().map { converter.convert(it) }.toMutableList()
        } ?: ArrayList()

    private suspend fun clearStorage() {
        val deferred = GlobalScope.async {
            cardStorageProvider.clearCards()
        }
        withContext(Dispatchers.Main) {
            if (deferred.await() != true) Logger.logStackTrace(TAG, "Could not remove cards")
        }
    }

    /**
     * Clear all cards
     */
    @Synchronized
    fun clearCards() {
        // Memory is cleared at once. Storage is cleared later, and a failure there is only logged,
        // so memory and storage can differ until the next load.
        cards.clear()
        GlobalScope.launch { clearStorage() }
    }

    private suspend fun deleteCard(id: String) {
        val deferred = GlobalScope.async {
            cardStorageProvider.checkCard(id)
        }
        withContext(Dispatchers.Main) {
            if (deferred.await() != true) Logger.logStackTrace(TAG, "Could not remove card")
        }
    }

    /**
     * Remove a card
     *
     * @param id The id of the card to remove
     */
    @Synchronized
    fun removeCard(id: String) {
        // Removing an id that is not present is a no-op in memory.
        cards.removeAll { it.id == id }
        GlobalScope.launch { deleteCard(id) }
    }

    /**
     * Set card visibility
     *
     * @param card The card to set visibility for
     * @param visible If the card is visible or not
     */
    @Synchronized
    fun setCardVisibility(card: PaymentCardViewModel, visible: Boolean) {
        // Only the in-memory copy with a matching id changes. The passed card object is not
        // modified unless it is that same instance.
        cards.find { it.id == card.id }?.apply { enabled = visible }
        GlobalScope.launch { storeCardVisibility(card.id, visible) }
    }

    private suspend fun storeCardVisibility(id: String, hidden: Boolean) {
        val deferred = GlobalScope.async {
            cardStorageProvider.setCardHidden(id, hidden)
        }
        withContext(Dispatchers.Main) {
            if (deferred.await() != true) Logger.logStackTrace(TAG, "Could not toggle visibility")
        }
    }
}
