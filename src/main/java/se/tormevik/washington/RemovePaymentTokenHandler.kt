package se.tormevik.washington

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Receives the answer to a saved card's payment-token removal; the card itself is dropped locally
 * by the caller, so the outcome is only logged.
 */
class RemovePaymentTokenHandler : ResultHandler<BasicResultModel>() {
    override fun deliverResult(result: BasicResultModel) {
        Logger.debug(TAG, "Payment token removed")
    }

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
        Logger.warn(TAG, "Payment token removal failed: ${error.status}")
    }

    companion object {
        private const val TAG = "RemovePaymentTokenHandler"
    }
}
