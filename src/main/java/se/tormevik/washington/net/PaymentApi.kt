/*
 * Wraps the backend's payment endpoints. Each public method serializes its input to a JSON body
 * with Gson, builds the URL from the backend base URL plus a fixed path, and passes the request to
 * BackendApi.sendSimpleRequest with a parser for the type the caller's SecuredCallback expects.
 * None of the methods return a value; results arrive only through that callback. The session and
 * order parsers are kept as fields, while each token call builds a fresh parser. The request tag
 * is passed to the backend unchanged.
 */
package se.tormevik.washington.net

import com.google.gson.Gson
import app.network.parse.GsonResponseParser
import app.network.parse.ValidatingResponseParser
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.RemoteFeatureFlags.FeatureToggles
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.PayExPaymentRequestDataModel
import se.tormevik.washington.data.model.PayExSessionModel
import se.tormevik.washington.data.model.PayExSessionRequestDataModel
import se.tormevik.washington.data.model.PaymentReceipt
import se.tormevik.washington.data.model.TokenOperations
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModelV2

class PaymentApi(private val backendApi: BackendApi) {
    /**
     * Relative paths appended to the base URL. The v1/v2 pairs differ only in their version
     * prefix, and each calling method picks which one applies.
     */
    private enum class PaymentPath(private val value: String) : Pathable {
        CONSUMER_SESSION("v1/Psp/PayEx/Session"),
        PAYMENT_ORDER("v1/Psp/PayEx/PaymentOrder"),
        PAYMENT_TOKEN_INFO_V1("v1/Psp/PayEx/PaymentTokenInfo"),
        PAYMENT_TOKEN_INFO_V2("v2/Psp/PayEx/PaymentTokenInfo"),
        PAYMENT_REMOVE_TOKEN("v1/Psp/PayEx/RemovePaymentToken"),
        PAYMENT_REMOVE_TOKEN_V2("v2/Psp/PayEx/RemovePaymentToken"),
        PAYMENT_REMOVE_TOKEN_FOR_ORDER("v1/Psp/PayEx/RemovePaymentTokenForOrder");

        /**
         * Satisfies Pathable by returning the raw relative path unchanged.
         */
        override fun getPath(): String = value
    }

    /**
     * Built once and reused by every createConsumerSession call; the Gson parser for
     * TokenOperations is wrapped in a ValidatingResponseParser.
     */
    private var paymentSessionAdapter = ValidatingResponseParser(
        GsonResponseParser(
            TokenOperations::class.java
        )
    )
    /**
     * Built once and shared by every createPaymentOrder call to parse the reply into a
     * PaymentReceipt.
     */
    private var paymentOrderAdapter = ValidatingResponseParser(
        GsonResponseParser(
            PaymentReceipt::class.java
        )
    )

    /**
     * Plain string concatenation with no separator. The paths have no leading slash, so the base
     * URL must end with "/" for the result to be well formed.
     */
    private fun buildUrl(path: PaymentPath): String {
        return backendApi.getBaseUrl() + path.getPath()
    }

    fun send(requestObject: Any) {
        backendApi.cancel(requestObject)
    }

    fun createConsumerSession(
        msisdn: String?,
        email: String?,
        callback: SecuredCallback<TokenOperations>,
        requestObjectTag: Unit?
    ) {
        // msisdn and email may both be null. They go into the body as given.
        val data = PayExSessionRequestDataModel(msisdn, email)

        val apiRequest = ApiRequestUrl(buildUrl(PaymentPath.CONSUMER_SESSION))

        // Every call in this class passes null as the second argument, with the body as the third.
        backendApi.sendSimpleRequest(
            apiRequest,
            null,
            Gson().toJson(data),
            callback,
            paymentSessionAdapter,
            requestObjectTag,
            ApiRequest.RequestMethod.POST
        )
    }

    fun getPaymentTokenInfoV1(
        id: String,
        callback: SecuredCallback<CardTokenInfoResponseDataModel>,
        requestTag: Any?
    ) {
        // V1 sends the id under the key "id", giving a body such as {"id":"abc"}.
        val requestString = Gson().toJson(mapOf("id" to id))
        val responsAdapter : ValidatingResponseParser<CardTokenInfoResponseDataModel> = ValidatingResponseParser(
            GsonResponseParser(
                CardTokenInfoResponseDataModel::class.java
            )
        )
        backendApi.sendSimpleRequest(
            ApiRequestUrl(buildUrl(PaymentPath.PAYMENT_TOKEN_INFO_V1)),
            null,
            requestString,
            callback,
            responsAdapter,
            requestTag,
            ApiRequest.RequestMethod.POST
        )
    }

    fun getPaymentTokenInfoV2(
        id: String,
        callback: SecuredCallback<CardTokenInfoResponseDataModelV2>,
        requestTag: Any?
    ) {
        // V2 sends the id under "paymentOrderId", e.g. {"paymentOrderId":"abc"}, and parses the
        // reply into the V2 response model.
        val requestString = Gson().toJson(mapOf("paymentOrderId" to id))
        val responseAdapter : ValidatingResponseParser<CardTokenInfoResponseDataModelV2> = ValidatingResponseParser(
            GsonResponseParser(
                CardTokenInfoResponseDataModelV2::class.java
            )
        )
        backendApi.sendSimpleRequest(
            ApiRequestUrl(buildUrl(PaymentPath.PAYMENT_TOKEN_INFO_V2)),
            null,
            requestString,
            callback,
            responseAdapter,
            requestTag,
            ApiRequest.RequestMethod.POST
        )
    }

    fun removePaymentToken(
        paymentToken: String,
        callback: SecuredCallback<BasicResultModel>,
        requestTag: Any?
    ) {
        // With payment token V2 the key is "token" and the V2 path is used
        val requestString = if (FeatureToggles.usePaymentTokenV2) Gson().toJson(mapOf("token" to paymentToken))
                            else Gson().toJson(mapOf("paymentToken" to paymentToken))

        // The path follows the same toggle as the body key, so with the toggle off,
        // {"paymentToken":…} goes to the v1 path.
        val path = if (FeatureToggles.usePaymentTokenV2) PaymentPath.PAYMENT_REMOVE_TOKEN_V2
                    else PaymentPath.PAYMENT_REMOVE_TOKEN

        val responseAdapter : ValidatingResponseParser<BasicResultModel> = ValidatingResponseParser(
            GsonResponseParser(
                BasicResultModel::class.java
            )
        )
        // The removal is sent as DELETE with a JSON body, so the token travels in the body rather
        // than in the URL.
        backendApi.sendSimpleRequest(
            ApiRequestUrl(buildUrl(path)),
            null,
            requestString,
            callback,
            responseAdapter,
            requestTag,
            ApiRequest.RequestMethod.DELETE
        )
    }

    fun removePaymentTokenForOrder(
        id: String,
        callback: SecuredCallback<BasicResultModel>,
        requestTag: Any?
    ) {
        // Body has the form {"id":…} and is sent as DELETE to the order-specific removal path.
        val requestString = Gson().toJson(mapOf("id" to id))
        val responseAdapter : ValidatingResponseParser<BasicResultModel> = ValidatingResponseParser(
            GsonResponseParser(
                BasicResultModel::class.java
            )
        )

        backendApi.sendSimpleRequest(
            ApiRequestUrl(buildUrl(PaymentPath.PAYMENT_REMOVE_TOKEN_FOR_ORDER)),
            null,
            requestString,
            callback,
            responseAdapter,
            requestTag,
            ApiRequest.RequestMethod.DELETE
        )
    }

    fun createPaymentOrder(
        paymentSessionModel: PayExSessionModel,
        callback: SecuredCallback<PaymentReceipt>,
        requestTag: Any?
    ) {
        // The session model is wrapped in the request model before serialization; the reply is
        // parsed by the shared paymentOrderAdapter.
        val requestData = PayExPaymentRequestDataModel(paymentSessionModel)

        backendApi.sendSimpleRequest(
            ApiRequestUrl(buildUrl(PaymentPath.PAYMENT_ORDER)),
            null,
            Gson().toJson(requestData),
            callback,
            paymentOrderAdapter,
            requestTag,
            ApiRequest.RequestMethod.POST,
        )
    }
}
