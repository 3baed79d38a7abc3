/*
 * Steers a payment WebView by sending every navigation through handleUri. That method catches the
 * completion paths on PayExFragment.HOST, opens intent and other non-web schemes in outside
 * activities, and lets http and https pages load. The fragment is held weakly, so each callback
 * does nothing once it is gone. A load error on the older callback shows the fragment's check-in
 * error, while the newer one only logs.
 */
package se.tormevik.washington

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import se.tormevik.utilities.Logger
import se.tormevik.washington.view.model.PaymentViewModel

class PayExWebViewClient(fragment: PayExFragment) : WebViewClient() {
    /**
     * The weak reference keeps the client from holding the fragment alive, and every use allows
     * for a null value.
     */
    var fragmentRef = WeakReference(fragment)

    companion object {
        const val TAG = "PayExWebViewClient"
        const val HTTP_SCHEME = "http"
        const val INTENT_SCHEME = "intent"

        private fun showDebugToast(activity: FragmentActivity, message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun logUrl(url: String) {
    }

    /**
     * Returning true stops the WebView from loading the URI. The checks run in this order:
     * purchase completed, purchase confirmed, intent scheme, any other scheme that is not http or
     * https, and lastly plain loading.
     */
    fun handleUri(uri: Uri): Boolean {
        val rehtCompleteTarget = "/PurchaseCompleted"
        val completeTarget = "/PurchaseConfirmed"

        // The path is compared without regard to case, and the host must also match, so the same
        // path on another host loads normally.
        if (rehtCompleteTarget.equals(uri.encodedPath, ignoreCase = true)
            && PayExFragment.HOST.equals(uri.host, ignoreCase = true)
        ) {
                val logMessage = "Overriding payment url: $uri"
                logUrl(logMessage)
                Logger.verbose(TAG, logMessage)

                // Once payment data has been sent, later hits on this path are swallowed and
                // onPaymentComplete is not called again.
                if (fragmentRef.get()?.viewModel?.isPaymentDataSent() == true) {
                    return true
                }

                fragmentRef.get()?.onPaymentComplete()
                return true
        }

        if (completeTarget.equals(uri.encodedPath, ignoreCase = true)
            && PayExFragment.HOST.equals(uri.host, ignoreCase = true)
        ) {
            val logMessage = "Overriding payment url: $uri"
            logUrl(logMessage)
            Logger.verbose(TAG, logMessage)

            // Reports the capture, then tells the fragment to reload its web views; the URI itself
            // is never loaded.
            PayExCallbacks.reportUrlCaptured()
            fragmentRef.get()?.loadWebViews()
            return true
        }

        if (INTENT_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            val logMessage = "Overriding intent scheme url: $uri"
            logUrl(logMessage)
            Logger.verbose(TAG, logMessage)

            // A malformed intent URI is consumed, so it is neither loaded nor launched.
            val intent = try {
                Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return true
            }
            // The BROWSABLE category limits matches to activities that declare it, and clearing
            // component and selector stops the URI from naming a set target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            startExternalIntent(intent)
            return true
        }

        // Schemes such as tel or mailto are handed to whatever activity handles ACTION_VIEW for
        // them.
        if (!HTTP_SCHEME.equals(uri.scheme, ignoreCase = true) && !"https".equals(uri.scheme, ignoreCase = true)) {
            val logMessage = "Overriding custom scheme url: $uri"
            logUrl(logMessage)
            Logger.verbose(TAG, logMessage)

            val intent = Intent(Intent.ACTION_VIEW, uri)
            startExternalIntent(intent)
            return true
        }

        // Only http and https reach this point; the link is marked loaded and false lets the
        // WebView load it.
        fragmentRef.get()?.viewModel?.setLinkIsLoaded(true)
        return false
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // The purchase button is enabled only while the WebView has back history.
        fragmentRef.get()?.setPurchaseButtonEnabled(view?.canGoBack() == true)
    }

    fun startExternalIntent(intent: Intent) {
        // The context check skips launching when the fragment is detached, and a missing handler
        // is reported instead of crashing.
        fragmentRef.get()?.context?.let {
            try {
                fragmentRef.get()?.activity?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                PayExCallbacks.reportRawError("Failed to start Activity for Intent: ${intent.dataString}")
            }
        }
    }

    /**
     * This older-API callback shows the check-in error; the request-based overload below only
     * logs.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        fragmentRef.get()?.showCheckinError()
        Logger.backendLogger.logInfo(
            message = "PayExFragment deprecated WebViewClient.onReceivedError",
            detail = "errorCode = $errorCode description: $description")
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL goes to the default handling.
        return if (null == url) super.shouldOverrideUrlLoading(view, null as String?) else {
            val uri = Uri.parse(url)
            handleUri(uri)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request goes to the default handling.
        return request?.let {
            handleUri(it.url)
        } ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        Logger.backendLogger.logInfo(
            message = "PayExFragment WebViewClient.onReceivedError",
            detail = "error.errorCode = ${error?.errorCode} error.description: ${error?.description}")
        super.onReceivedError(view, request, error)
    }
}
