/*
 * Builds the intent that hands a purchase token to the Swish app, and schedules SwishWorker jobs
 * that follow a purchase through its states. buildPurchaseIntent puts an app-scheme callback URL
 * inside a swish payment request. That callback URL carries the tracking SID, the token and the
 * purchase flags, so the app can be opened again with them. The public path and parameter
 * constants let other code read back the same keys. The three start functions differ only in the
 * PurchaseState and secondary ID they pass to enqueueWorker. Both package values are read from
 * AppContainer when this object is first used, so AppContainer must be ready by then.
 */
package se.tormevik.washington.swish.ticket

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.injection.AppContainer

/**
 * Utility functions for interactions with Swish.
 */
object SwishIntents {
    private const val SWISH_SCHEME = "swish"
    private const val PAYMENT_REQUEST_PATH = "paymentrequest"
    private const val TOKEN_PARAM = "token"
    private const val CALLBACK_URL_PARAM = "callbackurl"

    const val TICKET_PURCHASE_PATH = "ticketPurchase"
    const val SHOULD_ACTIVATE_PARAM = "shouldActivate"
    const val IS_MULTI_PURCHASE_PARAM = "isMultiPurchase"
    const val TICKET_ID_PARAM = "ticketId"
    const val PAYMENT_TYPE_PARAM = "paymentType"

    /**
     * Production builds target the live Swish package and all other builds the sandbox package;
     * buildPurchaseIntent limits its intent to this package.
     */
    val swishPackage = if (AppContainer.isProduction) "se.bankgirot.swish" else "se.bankgirot.swish.sandbox"
    /**
     * Used as the callback URL scheme, so the callback is addressed to this app's own package
     * name.
     */
    val appPackageName: String = AppContainer.applicationContext.packageName

    /**
     * Builds an intent that starts a Swish payment flow for the given token and tracking SID.
     */
    fun buildPurchaseIntent(token: String, trackingSid: String, ticketId: String? = null,
                            shouldActivate: Boolean = false, isMultiPurchase: Boolean = false,
                            paymentTypes: List<PaymentMethod>): Intent? {
        // Returns null for an empty token or tracking SID, so callers must handle a missing
        // intent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(trackingSid)) return null

        // Callback URL from the tracking SID, token and purchase parameters.
        // The app can be opened by other apps using this URL, for example Swish.
        val callbackUrl = Uri.Builder()
            .scheme(appPackageName)
            .appendPath(TICKET_PURCHASE_PATH)
            .appendPath(trackingSid)
            .appendPath(token)
            .apply {
                // A null or empty ticketId leaves the key out entirely, rather than writing an
                // empty value; the two flags are always written as "true" or "false".
                if (!ticketId.isNullOrEmpty()) {
                    appendQueryParameter(TICKET_ID_PARAM, ticketId)
                }
                appendQueryParameter(SHOULD_ACTIVATE_PARAM, shouldActivate.toString())
                appendQueryParameter(IS_MULTI_PURCHASE_PARAM, isMultiPurchase.toString())
                // Each payment method adds its own repeated paymentType parameter, so a reader
                // must collect every value, not only the first; an empty list adds none.
                paymentTypes.forEach{ paymentType ->
                    appendQueryParameter(PAYMENT_TYPE_PARAM, paymentType.getName())
                }
            }

        // The callback is turned into a string and passed as one query value, which Uri.Builder
        // encodes, so its own ? and & don't split the outer query.
        val uri = Uri.Builder()
            .scheme(SWISH_SCHEME)
            .appendPath(PAYMENT_REQUEST_PATH)
            .appendQueryParameter(TOKEN_PARAM, token)
            .appendQueryParameter(CALLBACK_URL_PARAM, callbackUrl.build().toString())
            .build()

        // Because of setPackage, only the Swish package can handle this view intent; on a device
        // without it, no activity matches.
        return Intent(Intent.ACTION_VIEW, uri).apply { setPackage(swishPackage) }
    }

    /**
     * Only this state carries a secondaryId; the other start functions pass null.
     */
    fun startPendingPayment(ticketId: String?, trackingSid: String?,
                            secondaryId: String?, shouldActivate: Boolean = false,
                            isMultiPurchase: Boolean = false, paymentTypes: List<PaymentMethod>) {
        enqueueWorker(SwishWorker.PurchaseState.PENDING_PAYMENT, trackingSid, ticketId, secondaryId,
            shouldActivate, isMultiPurchase, paymentTypes)
    }

    fun startPendingSwishToken(ticketId: String?, trackingSid: String?,
                               shouldActivate: Boolean = false, isMultiPurchase: Boolean = false,
                               paymentTypes: List<PaymentMethod>) {
        enqueueWorker(SwishWorker.PurchaseState.PENDING_SWISH_TOKEN, trackingSid, ticketId, null,
            shouldActivate, isMultiPurchase, paymentTypes)
    }

    fun startPendingTicket(ticketId: String?, trackingSid: String?,
                           shouldActivate: Boolean, isMultiPurchase: Boolean,
                           paymentTypes: List<PaymentMethod>) {
        enqueueWorker(SwishWorker.PurchaseState.PENDING_TICKET, trackingSid, ticketId, null,
            shouldActivate, isMultiPurchase, paymentTypes)
    }

    /**
     * Gives null when no payment info or account information is stored, and that null goes to the
     * worker unchanged.
     */
    private fun getUserToken(): String? {
        return AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId
    }

    private fun enqueueWorker(purchaseState: SwishWorker.PurchaseState, trackingSid: String?, ticketId: String?,
                              secondaryId: String?, shouldActivate: Boolean, isMultiPurchase: Boolean,
                              paymentTypes: List<PaymentMethod>) {
        // The timestamp comes from NtpTimeManager, not from the device clock.
        SwishWorker.schedule(
            AppContainer.applicationContext, ticketId, trackingSid, NtpTimeManager.getInstance().now().time,
            purchaseState, getUserToken(), secondaryId, shouldActivate, false, isMultiPurchase, paymentTypes)
    }
}
