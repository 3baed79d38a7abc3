/*
 * Runs a card or invoice checkout inside two WebViews and reports the outcome to a purchase view
 * model. When the view is created it picks that purchase view model from the navigation arguments,
 * observes payment HTML and errors on the nav-graph-scoped PaymentViewModel, and calls
 * loadWebViews. loadWebViews either requests a verify payment, starts a new payment flow, or
 * re-posts HTML for order ids that already exist. Incoming HTML is rendered in the payment menu
 * view. onPaymentComplete hands the collected ids to the purchase view model, while showError
 * marks the selected payment type as failed, and both then pop the back stack. A broadcast
 * receiver for the confirmation link lives from onCreate to onDestroy and only logs what it
 * receives.
 */
package se.tormevik.washington

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.PatternMatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import remoteconfig.RemoteConfigManager
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.currentStackTraceString
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.AppLanguage
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.PurchaseViewModel
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.PaymentViewModel
import se.tormevik.washington.view.model.TicketPaymentViewModel

/**
 * As a ResultCallback, the progress indicator calls back into this fragment: onConfirm retries
 * loading, while onItemSelected and onCancel do nothing.
 */
class PayExFragment : WashingtonBaseFragment(), ResultCallback {

    /**
     * Scoped to the payexFragment navigation graph, so it outlives a recreated view of this
     * fragment; onViewCreated and loadWebViews rely on that to see an earlier link-loaded flag and
     * existing order ids.
     */
    val viewModel: PaymentViewModel by navGraphViewModels(R.id.payexFragment)
    /**
     * Activity-scoped and assigned in initPurchaseViewModel during onViewCreated. loadWebViews,
     * showError, showPaymentFailed and onPaymentComplete all read it, so none of them may run
     * before that point.
     */
    private lateinit var purchaseLifecycleViewModel: PurchaseViewModel
    private var checkoutFinished = false

    private val navArgs by navArgs<PayExFragmentArgs>()

    private lateinit var webViewCheckin: WebView
    private lateinit var webViewPaymentMenu: WebView
    private lateinit var progressIndicator: ProgressIndicator
    private lateinit var receiver: BroadcastReceiver
    private var receiverRegistered = false
    /**
     * Constant true, so isBackPressEnabled always reports back press as enabled.
     */
    private val useToolbar = true

    /**
     * Deep link used by navigateToExternal, parsed only once on first access.
     */
    private val externalNavigationUri : Lazy<Uri> = lazy {
        Uri.parse("washington://userAgreementUri")
    }

    override fun isBackPressEnabled(): Boolean {
        return useToolbar
    }

    override fun isBottomBarShown() = checkoutFinished

    override fun onItemSelected(code: ErrorCode) {
    }

    /**
     * Back press walks the payment menu's page history first and only leaves the screen when there
     * is no history left.
     */
    override fun onBackPressed(): Boolean {
        /* If web view has content to go back to honor it */
        if (webViewPaymentMenu.canGoBack()) {
            webViewPaymentMenu.goBack()
            return true
        } else {
            /* Otherwise follow normal flow */
            return super.onBackPressed()
        }
    }

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    /**
     * Toggles the base fragment's back press callback, not a button.
     */
    fun setPurchaseButtonEnabled(enable: Boolean) {
        backPressedCallback.isEnabled = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so it stays registered across view
        // recreation until onDestroy.
        registerBroadcastReceiver(HOST)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_payex, container, false)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        progressIndicator.setCallback(this)

        // Settings for webViewCheckin
        webViewCheckin = view.findViewById(R.id.webViewInfo)
        // Checkout pages need JavaScript and DOM storage; each view gets its own PaymentJsBridge,
        // which page scripts see as the global object named Android.
        webViewCheckin.settings.javaScriptEnabled = true
        webViewCheckin.settings.domStorageEnabled = true
        webViewCheckin.addJavascriptInterface(
            PaymentJsBridge(context = context, fragment = this),
            "Android"
        )

        // Settings for webViewCards
        webViewPaymentMenu = view.findViewById(R.id.webViewCards)
        // Focus goes to the payment menu so keyboard input lands in its forms.
        webViewPaymentMenu.requestFocus()
        webViewPaymentMenu.settings.javaScriptEnabled = true
        webViewPaymentMenu.settings.domStorageEnabled = true
        webViewPaymentMenu.addJavascriptInterface(PaymentJsBridge(context = context, fragment = this), "Android")
        // Only the payment menu gets the custom client; the checkin view keeps the default one.
        val payExWebViewClient = PayExWebViewClient(this)
        webViewPaymentMenu.webViewClient = payExWebViewClient
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbarNavigation(
            toolbar,
            showCloseIcon = false
        )

        toolbar.title = getString(R.string.payex_toolbar_title)

        return view
    }

    override fun onDestroy() {
        unregisterBroadcastReceiver()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The isInitialized guard covers a pause or resume that arrives before onCreateView has
        // assigned the view.
        if (::webViewPaymentMenu.isInitialized)
            webViewPaymentMenu.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::webViewPaymentMenu.isInitialized)
            webViewPaymentMenu.onResume()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_payex_purchase)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the purchase view model must exist before observers fire or loadWebViews
        // reads it.
        initPurchaseViewModel()
        observeViewModel()
        val viewmodel = viewModel
        // A link-loaded flag still set when the view is built again means an earlier attempt was
        // left unfinished, so the flag is cleared and the order id is logged before loading starts
        // over.
        if (viewmodel.isLinkIsLoaded()) {
            viewmodel.setLinkIsLoaded(false)
            Logger.backendLogger.logInfo(
                message = "PayExFragment återskapades. Användarens köp misslyckades troligen.",
                detail = "orderId: ${viewmodel.getOrderId()}"
            )
        }
        loadWebViews()
    }

    /**
     * Retry after an error shown by the progress indicator: reload both views, then hide the
     * indicator.
     */
    override fun onConfirm() {
        loadWebViews()
        progressIndicator.hide()
    }

    private fun initPurchaseViewModel() {
        // isVerify wins over purchaseType; for example, a verify order with purchaseType ADDON
        // still uses TicketPaymentViewModel. Because the provider is the activity's, other screens
        // in the activity share the same instance.
        purchaseLifecycleViewModel =
            if (navArgs.payExPaymentOrderModel.isVerify) {
                ViewModelProvider(requireActivity()).get(TicketPaymentViewModel::class.java)
            } else {
                when (navArgs.purchaseType) {
                    PurchaseType.TICKET -> {
                        ViewModelProvider(requireActivity()).get(TicketPurchaseViewModel::class.java)
                    }
                    PurchaseType.ADDON -> {
                        ViewModelProvider(requireActivity()).get(AddonPaymentViewModel::class.java)
                    }
                }
            }

    }

    private fun observeViewModel() {
        // Both observers are tied to the view lifecycle, so they detach when the view is destroyed
        // and are added again on recreation.
        viewModel.getPaymentHtmlObservable()
            .observe(viewLifecycleOwner, { html -> loadPaymentHtml(html) })
        viewModel.getErrorObservable()
            .observe(viewLifecycleOwner, { error: ErrorViewModel? -> onPaymentStatus(error) })
    }

    private fun loadPaymentHtml(html: String?) {
        // Null or empty HTML is ignored. BASE_URL is passed as both base and history URL, so
        // relative links and the page origin resolve against HOST.
        if (!html.isNullOrEmpty())
            webViewPaymentMenu.loadDataWithBaseURL(BASE_URL, html, "text/html", "UTF-8", BASE_URL)
    }

    private fun onPaymentStatus(error: ErrorViewModel?) {
        if (error != null)
            showError(error)
    }

    /**
     * Called when the payment has been completed; passes the result on to the
     * purchase flow and closes this screen.
     */
    fun onPaymentComplete() {
        navigateSafely {
            // With neither an acquisition id nor a purchase id there is nothing to report, and the
            // flow is treated as an execution error.
            if (viewModel.getAcquisitionId() == null &&
                viewModel.getPurchaseId() == null) {
                context?.let {
                    showError(ErrorViewModel.createExecutionError(it))
                }
            } else {
                val result = bundleOf(
                    "pspOrderId" to viewModel.getOrderId(),
                    "acquisitionId" to viewModel.getAcquisitionId(),
                    "BUNDLE_PURCHASE_PAYMENT_ID" to viewModel.getPurchaseId(),
                    "paymentOrderId" to viewModel.getPaymentOrderId()
                )

                // Extra logging is switched on only by the remote config flag.
                if(RemoteConfigManager.getBoolean("extra_payment_logs")){
                    Logger.backendLogger.logInfo("onPaymentComplete ${viewModel.getAcquisitionId()}", currentStackTraceString())
                }
                viewModel.setLinkIsLoaded(false)

                // The payment option is saved only for non-invoice payments without an encrypted
                // hash; an invoice payment, or any payment with a hash, gives false.
                purchaseLifecycleViewModel.shouldSavePaymentOption = (
                    !navArgs.payExPaymentOrderModel.isInvoice &&
                            navArgs.payExPaymentOrderModel.encryptedHash == null)
                purchaseLifecycleViewModel.handlePaymentResult(Activity.RESULT_OK, result)
            }

            // Set on both branches, before the screen is popped.
            viewModel.setPaymentDataSent(true)
            it.popBackStack()
        }
    }

    private fun showError(error: ErrorViewModel) {
        val paymentType = purchaseLifecycleViewModel.selectedPaymentType
        // If no payment type is selected, no status is updated, but the screen is still popped.
        paymentType?.updatePurchaseStatus(PurchaseStatus.Error(error))

        navigateSafely {
            it.popBackStack()
        }
    }

    fun showPaymentFailed() {
        // Passes the header and message to the purchase view model and leaves this screen open.
        purchaseLifecycleViewModel.notifyPaymentFailed(
            Pair(
                getString(R.string.payex_payment_failed_header),
                getString(R.string.payex_payment_failed_message)
            )
        )
    }

    fun showCheckinError() {
        // Both web views are hidden, and the network error shown next offers a retry that reaches
        // onConfirm.
        webViewPaymentMenu.visibility = View.GONE
        webViewCheckin.visibility = View.GONE

        context?.let {
            progressIndicator.showError(ErrorViewModel.createNetworkError(it))
        }
    }

    fun navigateToExternal() {
        navigateSafely {
            it.navigate(getExternalNavigationUriValue())
        }
    }

    /**
     * Reading value forces the lazy parse on first use.
     */
    private fun getExternalNavigationUriValue() = externalNavigationUri.value


    fun loadWebViews() {
        // The checkin view stays hidden while the payment menu is shown, and the cache is cleared
        // so each retry fetches a fresh page.
        webViewCheckin.visibility = View.GONE
        webViewPaymentMenu.visibility = View.VISIBLE

        // Clear web view cache
        webViewPaymentMenu.clearCache( true )

        // Fetch new payment page
        if (navArgs.payExPaymentOrderModel.isVerify) {
            // The checkin view's user agent string is what the backend receives for both paths.
            val javascriptEnabledUserAgentString = webViewCheckin.settings.userAgentString
            viewModel.requestPayment(
                javascriptEnabledUserAgentString,
                purchaseLifecycleViewModel.getAvailablePaymentTypes(),
                getLanguageTag(),
                "$BASE_URL$PURCHASE_CONFIRMED_PATH",
                "$BASE_URL$PURCHASE_COMPLETED_PATH"
            )
        } else {
            // Without order ids a new flow starts; with them, the existing order is reused and
            // only its HTML is posted again for the current language and invoice flag.
            if (!viewModel.hasOrderIds()) {
                val amount = navArgs.payExPaymentOrderModel.price
                val vatAmount = navArgs.payExPaymentOrderModel.vat
                val javascriptEnabledUserAgentString = webViewCheckin.settings.userAgentString
                val token = navArgs.payExPaymentOrderModel.encryptedHash
                viewModel.startPaymentFlow(
                    amount,
                    vatAmount,
                    javascriptEnabledUserAgentString,
                    token,
                    
                    if (navArgs.payExPaymentOrderModel.boBManifest == null) purchaseLifecycleViewModel.getAvailablePaymentTypes() else emptyList(),
                    if (navArgs.payExPaymentOrderModel.boBManifest != null) purchaseLifecycleViewModel.paymentTypes.mapNotNull {
                        // boBManifest selects which list is filled. When it is null, available
                        // payment types are sent and channels are empty; otherwise types are empty
                        // and channels come from paymentTypes, with mapNotNull dropping types
                        // whose channel is null.
                        it.getBundlePaymentChannel(
                            amount,
                            bundleOf(
                                "userAgent" to webViewCheckin.settings.userAgentString,
                                "token" to navArgs.payExPaymentOrderModel.encryptedHash
                            )
                        )
                    } else emptyList(),

                    navArgs.payExPaymentOrderModel.isInvoice,
                    getLanguageTag(),
                    "$BASE_URL$PURCHASE_CONFIRMED_PATH",
                    "$BASE_URL$PURCHASE_COMPLETED_PATH",
                    navArgs.payExPaymentOrderModel.boBManifest
                )
            } else {
                viewModel.postPaymentHtml(
                    getLanguageTag(),
                    navArgs.payExPaymentOrderModel.isInvoice
                )
            }
        }
    }

    private fun getLanguageTag(): String {
        // Any locale other than Swedish maps to en-US.
        val isSwedish = AppContainer.getDataProvider().getLocale() == AppLanguage.SWEDISH.locale
        return if (isSwedish) "sv-SE" else "en-US"
    }

    /**
     * Receiver registered for the purchase confirmation link; it only logs
     * the intents it receives.
     */
    private class PaymentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(TAG, "Received intent: ${intent?.data}")
        }
    }

    /**
     * Matches VIEW intents in the default and browsable categories whose URL is SCHEME plus HOST,
     * on any port, with a path exactly equal to PURCHASE_CONFIRMED_PATH; the completed path does
     * not match.
     */
    private fun createReceiverFilter(hostName: String): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_VIEW)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addCategory(Intent.CATEGORY_BROWSABLE)
        filter.addDataAuthority(hostName, null)
        filter.addDataPath(PURCHASE_CONFIRMED_PATH, PatternMatcher.PATTERN_LITERAL)
        filter.addDataScheme(SCHEME)
        return filter
    }

    private fun registerBroadcastReceiver(hostName: String) {
        // Registered with the exported flag, so broadcasts from outside the app can reach it.
        receiver = PaymentReceiver()
        activity?.let {
            ContextCompat.registerReceiver(it, receiver, createReceiverFilter(hostName), ContextCompat.RECEIVER_EXPORTED)
        }
        receiverRegistered = true
    }

    private fun unregisterBroadcastReceiver() {
        // Android throws IllegalArgumentException when the receiver is not registered; the flag is
        // reset even then, so a second call does nothing.
        if (::receiver.isInitialized && receiverRegistered) {
            try {
                getActivity()?.apply {
                    unregisterReceiver(receiver)
                }
            } catch (e: IllegalArgumentException) {
                Logger.debugWithError(TAG, "Failed to unregister receiver", e)
            }
            receiverRegistered = false
        }
    }

    override fun onCancel() {
    }

    companion object {
        private const val TAG = "PayExFragment"
        const val HOST = "app.transitpay.example"

        const val SCHEME = "https"
        const val PURCHASE_CONFIRMED_PATH = "/PurchaseConfirmed"
        const val PURCHASE_COMPLETED_PATH = "/PurchaseCompleted"

        /**
         * The return URLs in loadWebViews append PURCHASE_CONFIRMED_PATH or
         * PURCHASE_COMPLETED_PATH to this, so they share the origin that loadPaymentHtml uses as
         * its base.
         */
        const val BASE_URL = "$SCHEME://$HOST"
    }
}
