/*
 * Sends two organization payment requests to the backend: a GET that lists an application's
 * payment accounts, and a POST that fetches the purchase form for one chosen account. Each call
 * joins the backend base URL with a PaymentPath template, fills in the template with
 * String.format, and passes the request to backendApi.sendSimpleRequest. The response is parsed by
 * a Gson parser wrapped in a ValidatingResponseParser, and the parsed model goes to the given
 * SecuredCallback. The caller's tag travels with every request.
 */
package se.tormevik.washington.net

import app.network.parse.GsonResponseParser
import app.network.parse.ValidatingResponseParser
import com.google.gson.Gson
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.utilities.net.ApiRequestUrl
import se.tormevik.washington.data.model.purchase.PaymentAccountsModel
import se.tormevik.washington.data.model.purchase.PurchaseForm

class OrganizationPaymentApi(
    private val backendApi: BackendApi,
) {
    /**
     * The base URL and path are joined with no separator, so baseUrl has to end with a slash for
     * the URL to be well formed.
     */
    private fun buildUrl(endpoint: PaymentPath) = backendApi.baseUrl + endpoint.getPath()

    /**
     * Requests the form to be used for payment and delivers it to [callback].
     */
    fun submitPaymentForm(applicationId: String, paymentAccountId: Int, travellerToken: String, callback: SecuredCallback<PurchaseForm>, tag: Any?) {
        val params = mapOf(
            "travellerToken" to travellerToken
        )

        val endpoint = buildUrl(PaymentPath.ORGANIZATION_PAYMENT_ACCOUNT_FORM)
        // For example, applicationId "abc" and paymentAccountId 7 give base +
        // "v1/Application/abc/OrganizationPaymentAccount/7/Form"; the %d placeholder requires an
        // integer here.
        val url = String.format(endpoint, applicationId, paymentAccountId)
        val req = ApiRequestUrl(url)
        val content = Gson().toJson(params)
        val parser = GsonResponseParser(PurchaseForm::class.java)
        backendApi.sendSimpleRequest(req, null, content, callback, ValidatingResponseParser(parser), tag, ApiRequest.RequestMethod.POST)
    }

    /**
     * Requests available payment accounts to be used for payment and delivers them to [callback].
     */
    fun getPaymentAccounts(applicationId: String, callback: SecuredCallback<PaymentAccountsModel>, tag: Any?) {
        // Cancel is called with the tag before a new request is sent under that same tag.
        backendApi.cancel(tag)

        val endpoint = buildUrl(PaymentPath.ORGANIZATION_PAYMENT_ACCOUNTS)
        val url = String.format(endpoint, applicationId)
        val req = ApiRequestUrl(url)
        val parser = GsonResponseParser(PaymentAccountsModel::class.java)
        backendApi.sendSimpleRequest(req, null, null, callback, ValidatingResponseParser(parser), tag, ApiRequest.RequestMethod.GET)
    }

    private enum class PaymentPath(private val value: String) : Pathable {
        ORGANIZATION_PAYMENT_ACCOUNTS("v1/Application/%s/OrganizationPaymentAccounts"),
        ORGANIZATION_PAYMENT_ACCOUNT_FORM("v1/Application/%s/OrganizationPaymentAccount/%d/Form");

        override fun getPath(): String = value
    }
}
