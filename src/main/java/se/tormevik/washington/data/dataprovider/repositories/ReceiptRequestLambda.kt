/*
 * Runs CancelReceiptsLambda, which mails the listed receipts to the recipient, through the
 * repository's response handler in the given scope, and returns the handler's DataResult.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BasicResultModel

internal class ReceiptRequestLambda(
    private val repository: TicketRepository,
    private val scope: CoroutineScope,
    private val emailRecipient: String,
    private val receiptIds: List<String>
) {
    suspend operator fun invoke(): DataResult<BasicResultModel> {
        return repository.responseHandler.execute(scope) {
            CancelReceiptsLambda(emailRecipient, receiptIds).invoke()
        }
    }
}
