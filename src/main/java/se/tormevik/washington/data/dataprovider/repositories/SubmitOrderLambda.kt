/*
 * Builds and sends a bundle purchase. The BoB manifest's signature data and Base64Url payload are
 * copied into a request manifest, which is wrapped with the payment channels and ticket holder and
 * passed to createPurchase.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.InitiateBundlePurchaseResponseDataModel
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.view.model.BundlePaymentChannelDataModel
import se.tormevik.washington.view.model.BundlePurchaseRequestManifest
import se.tormevik.washington.view.model.InitiateBundlePurchaseRequest

/** Sends the InitiateBundlePurchaseRequest, with the customer id when one is stored. */
internal suspend fun submitOrder(
    boBManifestResponse: BoBManifestResponse,
    bundlePaymentChannelDataModelList: List<BundlePaymentChannelDataModel>,
    ticketHolder: TicketHolder,
): Response<InitiateBundlePurchaseResponseDataModel> {
    val apiService = AppContainer.getDataProviderApi().get() as ApiService
    // The nested manifest is read once, so both request fields come from the same object.
    val bundleManifest = boBManifestResponse.getBoBProductSetManifestResponse().getBundleManifest()
    val initiateBundlePurchaseRequest = InitiateBundlePurchaseRequest(
        BundlePurchaseRequestManifest(
            signatureData = bundleManifest.getSignatureData(),
            bodyPayload = bundleManifest.getBase64UrlEncodedPayload()
        ),
        bundlePaymentChannelDataModelList,
        ticketHolder
    )
    // A null and an empty stored customer id both become null, so createPurchase gets either a
    // non-empty id or null; "" is sent as null.
    val customerId =
        AppContainer.getDataStorageProvider().getCustomerId().let { if (it == null || it.length <= 0) null else it }
    return apiService.createPurchase(initiateBundlePurchaseRequest, customerId)
}
