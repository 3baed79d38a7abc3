/*
 * Receives payment events from JavaScript in a WebView and passes them on to PayExCallbacks
 * reporting, to the fragment, or to debug toasts. Each @JavascriptInterface method shows its
 * payload as a toast in debug builds. Some methods also log verbosely, report to PayExCallbacks,
 * or call the fragment. The fragment is held weakly, so fragment actions are skipped once it has
 * been collected. The view model, by contrast, is taken from the fragment at construction and kept
 * strongly.
 */
package se.tormevik.washington

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast
import se.tormevik.utilities.Logger
import se.tormevik.washington.view.model.PaymentViewModel
import java.lang.ref.WeakReference

class PaymentJsBridge(private val context : Context?,
                      fragment: PayExFragment) {
    /**
     * A weak reference keeps the bridge from holding the fragment alive, so every fragment call
     * goes through get() and may do nothing.
     */
    var fragmentRef : WeakReference<PayExFragment> = WeakReference(fragment)

    var viewModel :PaymentViewModel

    private fun log(message: String){
        // Toasts appear only in debug builds; release builds ignore events that do nothing but
        // log.
        if(AppBuildConfig.DEBUG) {
            showDebugToast(message)
        }
    }

    private fun showDebugToast(debugToast: String) {
        Toast.makeText(context, debugToast, Toast.LENGTH_SHORT).show()
    }

    init {
        viewModel = fragment.viewModel
    }

    companion object {
        private val TAG = PaymentJsBridge::class.java.simpleName
    }

    @JavascriptInterface
    fun onConsumerIdentified(data: String){
        log("onConsumerIdentified " + data)
    }

    @JavascriptInterface
    fun onError(data: String){
        log("onError " + data)
        Logger.verbose(TAG, "onError: $data")
        PayExCallbacks.reportMessageError(data)
    }

    @JavascriptInterface
    fun onPaymentCanceled(data: String){
        log("onPaymentCanceled " + data)
        PayExCallbacks.reportCancelled(data)
    }

    @JavascriptInterface
    fun onPaymentCompleted(data: String){
        log("onPaymentCompleted " + data)
        Logger.verbose(TAG, "onPaymentCompleted: $data")
        // onPaymentComplete is called only while the view model reports that payment data has not
        // yet been sent.
        if(!viewModel.isPaymentDataSent()) {
            fragmentRef.get()?.onPaymentComplete()
        }
    }

    @JavascriptInterface
    fun onPaymentCreated(data: String){
        log("onPaymentCreated " + data)
        PayExCallbacks.reportCallbackCreated(data)
    }

    @JavascriptInterface
    fun onPaymentFailed(data: String){
        log("onPaymentFailed " + data)
        Logger.verbose(TAG, "onPaymentFailed: $data")
        // A failure is both reported and shown to the user, unlike a transaction failure, which is
        // only reported.
        PayExCallbacks.reportPaymentFailed(data)
        fragmentRef.get()?.showPaymentFailed()
    }

    @JavascriptInterface
    fun onPaymentMenuInstrumentSelected(data: String){
        log("onPaymentMenuInstrumentSelected " + data)
    }

    @JavascriptInterface
    fun onPaymentToS(data: String){
        log("onPaymentToS " + data)
        fragmentRef.get()?.navigateToExternal()
    }

    @JavascriptInterface
    fun onPaymentTransactionFailed(data: String){
        log("onPaymentTransactionFailed " + data)
        Logger.verbose(TAG, "onPaymentTransactionFailed: $data")
        PayExCallbacks.reportDetailsFailure(data)
    }

    @JavascriptInterface
    fun onShippingDetailsAvailable(data: String){
        log("onShippingDetailsAvailable " + data)
    }

    @JavascriptInterface
    fun onTermsOfServiceRequested(data: String){
        log("onTermsOfServiceRequested " + data)
        // This handles the same navigation as onPaymentToS, so either event name opens the
        // external terms.
        fragmentRef.get()?.navigateToExternal()
    }
}
