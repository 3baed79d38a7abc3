/*
 * Gathers static helpers used during injection: an OkHttp builder with timeouts, a Firebase-backed
 * analytics tracker, screen-brightness handling for tickets, ticket expiry and metadata checks,
 * and fixed values exposed as getters. @JvmStatic makes each member callable from Java as a static
 * method.
 */
package se.tormevik.washington.injection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.AnalyticsTracker
import se.tormevik.washington.DateUtils
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.net.LoginInfo
import se.tormevik.washington.net.TimeSyncResult
import se.tormevik.washington.ticket.TicketConfig
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Factory methods and fixed settings used by the injection setup.
 */
object ServiceFactory {

    /**
     * Creates an HTTP client builder with the timeouts taken from the given configuration.
     *
     * @param transportLayerConfig timeout values in milliseconds
     * @return OkHttp client builder
     */
    @JvmStatic
    fun createHttpClientBuilder(transportLayerConfig: TimeSyncResult): OkHttpClient.Builder {
        // Each of the three timeouts is read from its own field of the result and treated as
        // milliseconds.
        return OkHttpClient.Builder()
            .connectTimeout(
                transportLayerConfig.clockOffset,
                TimeUnit.MILLISECONDS
            )
            .readTimeout(
                transportLayerConfig.roundTripDelay,
                TimeUnit.MILLISECONDS
            )
            .writeTimeout(
                transportLayerConfig.responseTicks,
                TimeUnit.MILLISECONDS
            )
    }

    @JvmStatic
    fun createAnalyticsTracker(context: Context): AnalyticsTracker {
        // The Firebase instance is looked up once per call and captured by the returned tracker.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return object : AnalyticsTracker {
            override fun setScreenName(activity: Activity, screenName: String) {
                // Passes null as the screen class argument.
                firebaseAnalytics.setCurrentScreen(activity, screenName, null)
            }

            override fun logEvent(eventName: String, params: Bundle) {
                firebaseAnalytics.logEvent(eventName, params)
            }
        }
    }

    /**
     * Getters compute their value on every access instead of storing a field.
     */
    @JvmStatic
    val emptyPaymentTypeList: List<PaymentMethod>
        get() = emptyList()

    @JvmStatic
    val zeroDuration: Long
        get() = 0

    @JvmStatic
    val noValue: String?
        get() = null

    @JvmStatic
    fun showMessage(context: Context, text: String) {
    }

    @JvmStatic
    fun noOp() {
        // do nothing
    }

    @JvmStatic
    fun isRootViewHidden(rootView: View): Boolean {
        return false
    }

    @JvmStatic
    fun applyScreenBrightness(
        activity: Activity,
        status: TicketStatus?,
        vr: Boolean,
        brightness: Float
    ) {
        // Three cases: vr true with an ACTIVE or USED ticket sets the given brightness; vr false
        // passes -1f whatever the status, including null; vr true with any other or null status
        // changes nothing.
        if (vr && (status == TicketStatus.ACTIVE || status == TicketStatus.USED)) {
            AppUtils.setScreenBrightness(activity, brightness)
        } else if (!vr) {
            AppUtils.setScreenBrightness(activity, -1f)
        }
        // else (when status != ACTIVE/USED), leave the setting alone
    }

    @JvmStatic
    fun getTicketExpiry(ticket: TicketViewModel): Date {
        // Expiry is validFrom plus a fixed validity; for example validFrom at 1,000 ms and
        // validityMillis of 3,600,000 gives 3,601,000 ms.
        return Date(ticket.validFrom?.time.longOrZero() + TicketConfig.INSTANCE.validityMillis)
    }

    @JvmStatic
    val thirtyDaysMillis: Long
        get() = TimeUnit.DAYS.toMillis(30)

    @JvmStatic
    val oneHourMillis: Long
        get() = TimeUnit.MINUTES.toMillis(60)

    @JvmStatic
    fun isValidMetaData(metaData: TicketMetadataViewModel): Boolean {
        val validFrom = metaData.validFromDate
        // A null validFromDate counts as invalid; otherwise the date must fall on today.
        return validFrom != null && DateUtils.isToday(validFrom)
    }

    @JvmStatic
    val isFeatureDisabled: Boolean
        get() = false

    /**
     * Returns the network login info of the given configuration.
     *
     * @param baseConfiguration Configuration containing the settings.
     * @return LoginInfo
     */
    fun getNetworkConfig(baseConfiguration: AppFeatureFlags): LoginInfo {
        // Reads the networkConfig property of the given configuration, which runs its getter anew
        // on each call.
        return baseConfiguration.networkConfig
    }
}
