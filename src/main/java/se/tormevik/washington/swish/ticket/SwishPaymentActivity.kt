/*
 * Handles an incoming deep-link URI whose scheme equals SwishIntents.appPackageName and expects
 * the path shape /ticketPurchase/<paymentId>/<nextNonce>. Query parameters supply an optional
 * ticketId, two boolean flags and zero or more paymentType names. It hands them to
 * SwishWorker.cancelAndReschedule in the PENDING_TICKET state, stamped with the current NTP time,
 * and then always closes the activity.
 */
package se.tormevik.washington.swish.ticket

import android.app.Activity
import android.os.Bundle
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.injection.AppContainer

/**
 * Receives a Swish payment completion/pending intent, re-schedules the worker with the new payment
 * id (retrieved from the Swish URI), and exits immediately afterwards.
 */
class SwishPaymentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // return@let leaves only this block, so a missing URI, a foreign scheme or a short path
        // still reaches finish().
        intent.data?.let { safeUri ->
            if (!SwishIntents.appPackageName.equals(safeUri.scheme)) return@let

            val segments = safeUri.pathSegments
            // getOrNull turns an empty path into null, which falls into the else branch.
            val path = segments.getOrNull(TRANSACTION_PATH)

            when (path) {
                PAYMENT -> {
                    // All three segments must exist; for example, /ticketPurchase/abc has size 2
                    // and is ignored.
                    if (segments.size <= SWISH_NEXT_NONCE) return@let

                    val loginStorageModel =
                        AppContainer.appDataStorageProvider.accountModel
                    // This is null when no account model is stored, and it is passed on as null.
                    val travellerId = loginStorageModel?.accountInformation?.travellerId

                    val paymentId = segments[SWISH_TRANSACTION_ID]
                    val nextNonce = segments[SWISH_NEXT_NONCE]
                    // Kotlin's String?.toBoolean() gives true only for "true" in any letter case;
                    // a missing parameter gives false.
                    val shouldActivate = safeUri.getQueryParameter("shouldActivate").toBoolean()
                    val isMultiPurchase = safeUri.getQueryParameter("isMultiPurchase").toBoolean()

                    val ticketId = safeUri.getQueryParameter("ticketId")

                    // This collects every value of a repeated paymentType key; names that
                    // PaymentTypes.findByName does not resolve are dropped.
                    val paymentType = safeUri.getQueryParameters("paymentType")
                    val paymentTypes: MutableList<PaymentMethod> = arrayListOf()
                    paymentType.forEach { paymentValue ->
                        PaymentTypes.findByName(paymentValue)?.let { paymentMethod ->
                            paymentTypes.add(paymentMethod)
                        }
                    }
                    if (paymentId != null) {
                        // Check if ticketId is null
                        if (ticketId == null) {
                            // With no ticketId, both flags are taken from the URI.
                            SwishWorker.cancelAndReschedule(
                                applicationContext,
                                null,
                                paymentId,
                                NtpTimeManager.getInstance().now().time,
                                SwishWorker.PurchaseState.PENDING_TICKET,
                                travellerId,
                                nextNonce,
                                shouldActivate,
                                isMultiPurchase,
                                paymentTypes
                            )
                        } else {
                            // When a ticketId is present, shouldActivate and isMultiPurchase are
                            // forced to false whatever the URI says.
                            SwishWorker.cancelAndReschedule(
                                applicationContext,
                                ticketId,
                                paymentId,
                                NtpTimeManager.getInstance().now().time,
                                SwishWorker.PurchaseState.PENDING_TICKET,
                                travellerId,
                                nextNonce,
                                false,
                                false,
                                paymentTypes
                            )
                        }
                    }
                }
                else -> { /* Do nothing */
                }
            }
        }

        finish()
    }

    /**
     * Indexes count pathSegments, which exclude the host.
     */
    companion object {
        // Index of the first path segment
        private const val TRANSACTION_PATH = 0
        private const val PAYMENT = "ticketPurchase"

        // Indexes of the second and third path segments
        private const val SWISH_TRANSACTION_ID = 1
        private const val SWISH_NEXT_NONCE = 2
    }
}
