/*
 * Issues payment calls to the backend through PaymentApi, each wrapped in a per-call callback that
 * maps errors and can retry. Every public call keeps the same order: a non-null request is first
 * passed to backendApi.send, then a callback holding the call's arguments is built, then the API
 * call is made with that callback. A callback's retry calls the same provider method with its
 * stored arguments, so a retry repeats the send as well. One shared instance is created in the
 * companion object.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.StopConverter
import se.tormevik.washington.Chainable
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.PayExSessionModel
import se.tormevik.washington.data.model.PaymentReceipt
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModelV2
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.net.PaymentApi
import se.tormevik.washington.view.ResultHandler

class PaymentDataProvider(
    private val backendApi: PaymentApi,
    private val appSecurityManager: ApiResponseHandler
) : Chainable {

    /**
     * One converter is shared by every callback this provider creates and is handed to each
     * callback's error mapping base class.
     */
    private val stopConverter = StopConverter()

    override fun self(): Chainable = this

    fun sendRequest(requestObject: Any) {
        backendApi.send(requestObject)
    }

    fun purchase(
        id: String,
        appCallback: ResultHandler<CardTokenInfoResponseDataModel>,
       request: Any?
    ) {

        // A null request skips the send; the same request object is also stored in the callback
        // and passed to getPaymentTokenInfoV1.
        request?.apply {
            backendApi.send(this)
        }

        val localCallback = PurchaseCallback(
            appCallback, this, id, request, stopConverter, appSecurityManager
        )

        backendApi.getPaymentTokenInfoV1(id, localCallback, request)
    }

    fun confirmPurchase(
        id: String,
        appCallback: ResultHandler<CardTokenInfoResponseDataModelV2>,
       request: Any?
    ) {

        request?.apply {
            backendApi.send(this)
        }

        val localCallback = ConfirmPurchaseCallback(
            appCallback, this, id, request, stopConverter, appSecurityManager
        )

        backendApi.getPaymentTokenInfoV2(id, localCallback, request)
    }

    fun processPayment(
        paymentToken: String,
        appCallback: ResultHandler<BasicResultModel>,
       request: Any?
    ) {

        request?.apply {
            backendApi.send(this)
        }

        // Passing this provider lets the callback's retry call processPayment again with the same
        // token, which leads back to removePaymentToken.
        val localCallback = ProcessPaymentCallback(
            appCallback, this, paymentToken, request, stopConverter, appSecurityManager
        )

        backendApi.removePaymentToken(paymentToken, localCallback, request)
    }

    fun getPaymentStatus(
        id: String,
        appCallback: ResultHandler<BasicResultModel>,
       request: Any?
    ) {

        request?.apply {
            backendApi.send(this)
        }

        val localCallback = PaymentStatusCallback(
            appCallback, this, id, request, stopConverter, appSecurityManager
        )

        // The id is passed as the first argument of removePaymentTokenForOrder, and
        // PaymentStatusCallback keeps it for a retry.
        backendApi.removePaymentTokenForOrder(id, localCallback, request)
    }

    fun createPaymentSession(
        payExSessionModel: PayExSessionModel,
        callback: ResultHandler<PaymentReceipt>,
       request: Any?
    ) {

        request?.apply {
            backendApi.send(this)
        }

        val localCallback = PaymentSessionCallback(
            callback, this, payExSessionModel, request, stopConverter, appSecurityManager
        )

        backendApi.createPaymentOrder(payExSessionModel, localCallback, request)
    }

    /**
     * Always builds a Verify operation, and if there is no active order the payer reference is
     * null.
     */
    fun startPaymentSession(
        userAgent: String,
        paymentChannels: List<PaymentChannel>,
        paymentUrl: String,
        completeUrl: String,
        callback: ResultHandler<PaymentReceipt>,
       request: Any?
    ) {
        // The payer reference (the app registration guid) is read from storage when the model is
        // built, not again on retry, so a retry reuses the reference read here.
        createPaymentSession(
            PayExSessionModel(
                operation = VERIFY_TYPE,
                userAgent = userAgent,
                paymentChannels = paymentChannels,
                paymentUrl = paymentUrl,
                completeUrl = completeUrl,
                payerReference = AppContainer.appDataStorageProvider.getActiveOrder()?.guid
            ),
            callback, request
        )
    }

    companion object {
        /**
         * Built when the class is first initialized, so AppContainer's backendProvider and
         * appSecurityManager are read at that point.
         */
        private val INSTANCE: PaymentDataProvider = PaymentDataProvider(
            PaymentApi(AppContainer.backendProvider.generalApi),
            AppContainer.appSecurityManager
        )

        const val PURCHASE_TYPE = "Purchase"
        const val VERIFY_TYPE = "Verify"

        fun getInstance() = INSTANCE
    }
}
