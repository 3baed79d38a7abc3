package se.tormevik.washington.view

/**
 * Error transaction type used to retry an operation.
 *
 * @param onRetry Lambda to trigger when a retry is requested.
 */
class RetryItem(val onRetry: () -> Unit) : NoOpErrorCallbacks() {

    /**
     * Confirming an error dialog runs the retry lambda.
     */
    override fun onConfirm() {
        onRetry()
    }
}
