/*
 * Builds a receipt-mail request from the recipient address and receipt ids, then sends it with
 * sendReceiptMail, together with the item id read from the data provider.
 */
package se.tormevik.washington.data.dataprovider.repositories

import retrofit2.Response
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.MailReceiptRequest
import se.tormevik.washington.data.model.ResourceIdRequest
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService

internal class CancelReceiptsLambda(
        private val emailRecipient: String,
        private val receiptIds: List<String>
    ) {
    suspend fun invoke() : Response<BasicResultModel> {
        val apiService = AppContainer.apiProvider.get()

        val mailRequest =  MailReceiptRequest(
            emailRecipient = emailRecipient,
            resources = receiptIds.map { 
                // Each raw id string is wrapped on its own, with the second ReceiptId argument
                // fixed to false for every entry; order and duplicates are kept.
                ResourceIdRequest(ReceiptId(it, false)) 
            }
        )

        // getItemId() is read on each call and passed as the call's second argument.
        return AppContainer.dataProvider.getItemId().let {
            apiService.sendReceiptMail(
                mailRequest,
                it
            )
        }
    }
}
