/*
 * Shared base for the app's activities. onCreate reads a locale, builds a main-thread handler,
 * fetches the vibrator, observes a badge-count LiveData and builds a connectivity monitor. From
 * onStart to onStop a non-exported broadcast receiver routes actions to status refreshes,
 * login-state restore and error display. From onResume to onPause the connectivity monitor stays
 * registered, and its callbacks toggle notifications and tell a weakly held loading listener.
 * restoreLoginState consumes a stored customer once, binding it to the screen view model and
 * completing or resetting a purchase on one of two payment view models.
 */
package se.tormevik.washington.activity.base

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import java.util.Locale
import registry.PackageConstants
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ConnectivityMonitor
import se.tormevik.washington.MessageDisplay
import se.tormevik.washington.ScreenViewModel
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.ticket.payment.PurchaseViewModel
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.view.model.ErrorViewModel

abstract class BaseActivity : AppCompatActivity(), MessageDisplay, ConnectivityMonitor.NetworkListener
{
    // Held through a WeakReference, so the activity does not keep the listener reachable. Once the
    // listener is collected, onOffline and onOnline skip the callback.
    private var listener: WeakReference<LoadingStateListener?> = WeakReference(null)
    // Starts true, so the first onOnline only enables notifications. Deviations reload and the
    // listener is told only after an onOffline has cleared this flag.
    private var connectivityActive = true
    // Assigned in onCreate through initConnectivityMonitor. isConnected, onResume and onPause
    // throw UninitializedPropertyAccessException if reached before that.
    private lateinit var connectivityStatusHelper: ConnectivityMonitor
    // Guards registration, so repeated onStart calls do not register twice and onStop never
    // unregisters a receiver that is not registered, which unregisterReceiver rejects with
    // IllegalArgumentException.
    private var receiverRegistered = false
    // Null when the system service is unavailable, in which case vibrate does nothing.
    private var vibrator: Vibrator? = null
        set
    private var locale: Locale? = null
    private var ticketToken: String? = null

    /** Named apart on the JVM: Context declares a hidden getMainThreadHandler() of its own. */
    @get:JvmName("getMainHandler")
    lateinit var mainThreadHandler: Handler
        private set

    // Created lazily by viewModels() and scoped to this activity, so these survive configuration
    // changes.
    private val mainViewModel: TicketActivityViewModel by viewModels()

    private val paymentSheetViewModel: TicketPurchaseViewModel by viewModels()
    private val paymentViewModel: AddonPaymentViewModel by viewModels()
    protected val ticketViewModel: ScreenViewModel by viewModels()
    internal val informationViewModel: InformationViewModel by viewModels()

    companion object
    {
        // Ties the launch in openAppSettings to onActivityResult, which calls onSettingsReturned
        // only for this code.
        private const val REQUEST_CODE_SETTINGS = 100
        private val TAG = BaseActivity::class.java.simpleName

        private const val MAX_RETRY_COUNT: Int = 5
        private const val VIBRATE_LONG_MS: Int = 300
        private const val VIBRATE_SHORT_MS: Int = 50
        // Lives in the companion object, so every activity instance sees the same LiveData.
        var currentLocale: MutableLiveData<Locale> = MutableLiveData()
    }

    // Registered in onStart and removed in onStop, so broadcasts sent while the activity is
    // stopped are not delivered here.
    private val syncReceiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            when (intent.action)
            {
                "se.tormevik.washington.TICKETS_UPDATED" ->
                {
                    Logger.verbose(TAG, "Received tickets updated")
                    onRefreshRequested()
                    // A ticket update reloads the count and reports a sync with changes. The
                    // already-up-to-date action reports false instead.
                    onTicketSyncFinished(true)
                }

                "se.tormevik.washington.status.VERIFICATION_STATUS" ->
                {
                    Logger.verbose(TAG, "Received verification status")
                    // Pending login state is restored first, then the count reloads and the
                    // sync-enabled state is re-evaluated.
                    restoreLoginState()
                    refreshStatus()
                    mainViewModel.updateSyncEnabled()
                }

                "TimeUpdated" ->
                {
                    Logger.verbose(TAG, "Received time updated")
                    onTimeUpdated()
                }

                "UserLoggedOut" ->
                {
                    Logger.verbose(TAG, "Received user logged out")
                    // Marks the user unsubscribed, then calls showErrorMessage, which runs a
                    // logout and shows the broadcast's texts, or a generic text if either extra is
                    // missing or empty.
                    AppContainer.appDataStorageProvider.setSubscribed(false)
                    showErrorMessage(intent.getStringExtra("message"), intent.getStringExtra("messageDetails"))
                }

                "se.tormevik.washington.TICKET_SYNC_FAILED" ->
                {
                    Logger.verbose(TAG, "Ticket sync failed")
                    onTicketSyncFailed()
                }

                "se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE" ->
                {
                    Logger.verbose(TAG, "Ticket sync finished with no change")
                    onTicketSyncFinished(false)
                }

                "se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED" ->
                {
                    Logger.verbose(TAG, "Received ticket viewed state updated")
                    onRefreshRequested()
                }
                "tokenReceived" ->
                {
                    Logger.verbose(TAG, "Received token, not handled")
                }
                "se.tormevik.washington.data.dataprovider.PENDING_TICKET_UPDATE" ->
                {
                    Logger.verbose(TAG, "Pending ticket update received")
                    mainViewModel.updateSyncEnabled()
                }
                else ->
                {
                    // Ignore any unknown action
                }
            }
        }
    }

    abstract fun navigateWithDeepLink(deepLink: String, requestCode: Int? = null)

    /**
     * Refreshes the status of the screen.
     */
    fun refreshStatus()
    {
        // Every status refresh comes down to reloading the ticket count. Its callers are the
        // receiver, onResume and the badge-count observer.
        mainViewModel.loadTicketCount()
    }

    fun openAppSettings()
    {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package-scheme URI carrying this app's package name makes the settings screen open
        // this app's own details page.
        val uri: Uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        startActivityForResult(intent, REQUEST_CODE_SETTINGS)
    }

    /**
     * Checks if the device is online.
     *
     * @return True if the device is connected to the internet, otherwise false.
     */
    fun isConnected(): Boolean
    {
        // Returns the monitor's current isOnline value.
        return connectivityStatusHelper.isOnline
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to super only.
        if (requestCode == REQUEST_CODE_SETTINGS)
        {
            onSettingsReturned()
        }
    }

    protected open fun onSettingsReturned()
    {
    }

    protected fun onTicketSyncFailed()
    {
        //TODO implement fail
    }

    @Suppress("UNUSED_PARAMETER")
    protected fun onTicketSyncFinished(hasChanges: Boolean)
    {
        //stub implementation
    }

    protected fun onTimeUpdated()
    {
        //stub implementation
    }

    fun showErrorMessage(message: String?, messageDetails: String?)
    {
        // The logout runs before anything is displayed, so every error shown through this method
        // also logs the user out.
        LogoutManager.performLogout(this)

        // Both texts must be non-empty for the specific message. For example, message "X" with
        // null details falls back to the generic text. first() throws NoSuchElementException if
        // the generic messageList is empty, and a null body text becomes "".
        if (message.isNullOrEmpty() || messageDetails.isNullOrEmpty())
        {
            // Display some error message
            val errorVM = ErrorViewModel.createExecutionError(this)
            val text: String = errorVM.messageList.first().bodyText ?: ""
            ticketViewModel.setErrorMessage(null, text)
        }
        else
        {
            // Display a specific error message
            ticketViewModel.setErrorMessage(message, messageDetails)
        }
    }

    // The default callback ignores both outcomes. The results reach the permission manager through
    // onRequestPermissionsResult.
    fun requestPermission(permission: String, requestCode: Int, callback: ResultListener = object : ResultListener
    {
        override fun onSuccess2(requestCode: Int, permission: String?) {}
        override fun onFailure(requestCode: Int, permission: String?) {}
    })
    {
        AppContainer.permissionManager.requestPermission(permission, requestCode, this, callback)
    }

    fun setListener(loadingListener: LoadingStateListener?)
    {
        // Replaces any earlier listener. Passing null clears it.
        this.listener = WeakReference<LoadingStateListener?>(loadingListener)
    }


    override fun showDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, @StringRes buttonRes: Int)
    {
        // Goes through the handler with zero delay, so the dialog appears on a later message-loop
        // pass rather than during this call.
        showDelayedMessage(titleRes, messageRes, buttonRes, 0)
    }

    override fun showSnackbar(@StringRes messageRes: Int)
    {
        showMessageWithDetail(messageRes, null)
    }

    fun vibrate(isShort: Boolean = false)
    {
        vibrator?.let {
            // For example, isShort true gives 50 ms and false gives 300 ms. API 26 and above use a
            // one-shot VibrationEffect at default amplitude, and older releases use the
            // millisecond overload.
            val vibrationTimeMs: Long = if (isShort) VIBRATE_SHORT_MS.toLong() else VIBRATE_LONG_MS.toLong()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                it.vibrate(VibrationEffect.createOneShot(vibrationTimeMs, VibrationEffect.DEFAULT_AMPLITUDE))
            }
            else
            {
                @Suppress("DEPRECATION")
                it.vibrate(vibrationTimeMs)
            }
        }
    }

    override fun onOffline()
    {
        // Marks the offline state so the next onOnline performs the full recovery, and tells the
        // listener that loading stopped.
        connectivityActive = false
        informationViewModel.notificationsEnabled = false
        listener.get()?.onLoadingChanged(false)
    }

    override fun showDelayedMessage(@StringRes titleRes: Int, @StringRes messageRes: Int, @StringRes buttonRes: Int, delayMillis: Long)
    {
        mainThreadHandler.postDelayed({
            // Checked when the delay expires rather than when the call is posted, because a dialog
            // cannot be shown on the window of an activity that is finishing.
            if (!isFinishing) {
                MaterialAlertDialogBuilder(this)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(buttonRes, null)
                    .show()
            }
        }, delayMillis)
    }

    override fun onOnline()
    {
        // Notifications are re-enabled on every onOnline call. The deviation reload and listener
        // callback happen only on an offline-to-online transition.
        informationViewModel.notificationsEnabled = true
        if (! connectivityActive)
        {
            connectivityActive = true
            informationViewModel.loadDeviations()
            listener.get()?.onLoadingChanged(true)
        }
    }

    override fun showMessageWithDetail(@StringRes messageRes: Int, detail: String?)
    {
        // Shown at once, unlike showDialog. A null detail gives a dialog with only a title and an
        // OK button.
        MaterialAlertDialogBuilder(this)
            .setTitle(messageRes)
            .setMessage(detail)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        locale = AppContainer.dataProvider.getLocale()
        // Must exist before showDialog or showDelayedMessage run, because both post through it.
        mainThreadHandler = Handler(mainLooper)
        vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)
        // The observer is bound to this activity's lifecycle and is removed on destroy.
        observeTimeChanges()
        initConnectivityMonitor()
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns the latest one when an existing instance is
        // reused.
        setIntent(intent)
    }

    override fun onPause()
    {
        // Pairs with register in onResume, so network callbacks arrive only while the activity is
        // resumed.
        connectivityStatusHelper.unregister()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        // Forwards the results to the permission manager so callbacks given to requestPermission
        // get their outcome. The request code is not passed on.
        AppContainer.permissionManager.onRequestPermissionsResult(permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume()
    {
        super.onResume()
        Logger.uiEventLogger.logActivityResume(this)
        // The status is refreshed before the monitor is registered again, since no callbacks
        // arrived while paused.
        connectivityStatusHelper.updateNetworkStatus(true)
        connectivityStatusHelper.register()
        onRefreshRequested()

        val phoneVerified = AppContainer.appDataStorageProvider.isPhoneVerified()
        // When the verified flag is set, the subscription is cleared and showErrorMessage(null,
        // null) logs out and shows the generic error text.
        if (phoneVerified)
        {
            AppContainer.appDataStorageProvider.setSubscribed(false)
            showErrorMessage(null, null)
        }
        restoreLoginState()
        // shouldShowBanner always returns true, so notifications refresh on every resume.
        if (shouldShowBanner())
        {
            informationViewModel.refreshNotifications()
        }
    }

    override fun onStart()
    {
        super.onStart()
        // Receivers follow the visible period, from onStart to onStop.
        registerReceivers()
    }

    override fun onStop()
    {
        unregisterReceivers()
        super.onStop()
    }

    override fun startActivity(intent: Intent)
    {
        try
        {
            // Launches with a fade in and fade out. If the options cause IllegalArgumentException,
            // the failure is logged and the intent is started again without them.
            super.startActivity(
                intent,
                ActivityOptions
                    .makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out)
                    .toBundle()
            )
        }
        catch (e: IllegalArgumentException)
        {
            Logger.error(TAG, "Could not start activity, animation issue?")
            super.startActivity(intent)
        }
    }

    // Hook for subclasses. The default does nothing.
    open fun onConnectionChanged(isOnline: Boolean, wasOnline: Boolean)
    {
        //No action during connection change by default
    }

    private fun restoreLoginState()
    {
        val customer = AppContainer.appDataStorageProvider.getCustomer()
        if (customer != null)
        {
            // Storage is cleared right after reading, so the stored customer is applied at most
            // once, even though both the receiver and onResume call this. Without both texts it is
            // simply discarded.
            AppContainer.appDataStorageProvider.setCustomer(null)

            if (customer.message.isNotEmpty() && customer.messageDetails.isNotEmpty())
            {
                ticketToken = customer.ticketId
                val isAddon: Boolean = customer.isAddon
                ticketViewModel.bindVerification(
                    customer.message, customer.messageDetails,
                    ticketToken, customer.isMultiPurchase,customer.isAddon
                )
                // Add-on purchases go to AddonPaymentViewModel and others to
                // TicketPurchaseViewModel.
                val activePaymentVM : PurchaseViewModel = if (isAddon) paymentViewModel else paymentSheetViewModel

                // The local copy allows a smart cast, because ticketToken is a mutable property. A
                // null or empty token resets the purchase; otherwise the purchase is completed
                // with that token.
                val token = ticketToken
                if (token.isNullOrEmpty())
                {
                    activePaymentVM.resetPurchaseIfDone()
                }
                else
                {
                    activePaymentVM.completePurchase(token, false)
                }
            }
        }
    }


    private fun createViewIntent(className: String): Intent
    {
        val intent = Intent(Intent.ACTION_VIEW)
        // Gives an explicit ACTION_VIEW intent aimed at the named class inside the package given
        // by PackageConstants.PACKAGE_NAME.
        intent.setClassName(PackageConstants.PACKAGE_NAME, className)
        return intent
    }

    private fun observeTimeChanges()
    {
        val data: LiveData<Int> = AppContainer.badgeCountSource.badgeCount
        // Any change of the badge count triggers a reload; the emitted value itself is ignored.
        data.observe(this) { refreshStatus() }
    }

    private fun initConnectivityMonitor()
    {
        // The activity serves both as the context and as the NetworkListener that receives
        // onOnline and onOffline.
        connectivityStatusHelper = ConnectivityMonitor(this, this)
    }

    private fun onRefreshRequested()
    {
        refreshStatus()
    }

    private fun registerReceivers()
    {
        if (! receiverRegistered)
        {
            // Listen for time, ticket, session and token broadcasts
            val timeUpdatedIntentFilter = IntentFilter()
            timeUpdatedIntentFilter.addAction("TimeUpdated")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.TICKETS_UPDATED")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.TICKET_SYNC_FAILED")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED")
            timeUpdatedIntentFilter.addAction("UserLoggedOut")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.status.VERIFICATION_STATUS")
            timeUpdatedIntentFilter.addAction("se.tormevik.washington.data.dataprovider.PENDING_TICKET_UPDATE")
            timeUpdatedIntentFilter.addAction("tokenReceived")

            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions, and
            // ContextCompat applies the flag across API levels.
            ContextCompat.registerReceiver(this, syncReceiver, timeUpdatedIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
    }

    private fun shouldShowBanner(): Boolean
    {
        return true
    }

    private fun unregisterReceivers()
    {
        if (receiverRegistered)
        {
            // The flag is cleared before unregistering, so a second onStop skips the call.
            receiverRegistered = false
            unregisterReceiver(syncReceiver)
        }
    }
}
