/*
 * Turns string resource IDs into calls on an analytics logger from ServiceFactory. Events become a
 * Bundle of category, action, label and an optional value, all logged under one fixed event name.
 * Screens become a name set on the given Activity. trackEvent and trackScreen just forward to
 * their fuller variants with default arguments, and each tracking call ends by passing a readable
 * summary to ServiceFactory.showMessage.
 */
package se.tormevik.washington

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import se.tormevik.washington.injection.ServiceFactory

class AnalyticsTracker2(private val context: Context) {
    private val analyticsLogger = ServiceFactory.createAnalyticsTracker(context)

    private fun logDebug (msg: String) {
        ServiceFactory.showMessage(context, msg)
    }

    /**
     * Log an event with three parameters
     */
    fun trackEvent(@StringRes categoryResId: Int, @StringRes actionResId: Int, @StringRes labelResId: Int) {
        trackEventWithValue(categoryResId, actionResId, labelResId)
    }

    /**
     * Track an event with three parameters and an optional fourth value
     */
    fun trackEventWithValue(@StringRes categoryResId: Int, @StringRes actionResId: Int, @StringRes labelResId: Int, value: Long = 0) {
        // Each ID is resolved in the current locale; an ID that is not a string resource makes
        // getString throw before anything is logged.
        val category = context.getString(categoryResId)
        val action = context.getString(actionResId)
        val label = context.getString(labelResId)

        val params = Bundle()
        params.putString(categoryKey, category)
        params.putString(actionKey, action)
        params.putString(labelKey, label)

        // A value of 0, the default, is left out, so events without a value carry only three keys;
        // 5 or -5 is stored.
        if (value < 0 || value > 0) {
            params.putLong(valueKey, value)
        }

        sendEvent(params, false)

        logDebug("Track Event:\n$category\n$action\n$label\n$value")
    }

    fun sendEvent(params: Bundle, registerExperimentParams: Boolean = true) {
        analyticsLogger.logEvent(eventName, params)
    }

    fun trackScreen(activity: Activity, @StringRes screenNameResId: Int) {
        trackScreenWithSuffix(activity, screenNameResId)
    }

    fun trackScreenWithSuffix(activity: Activity, @StringRes screenNameResId: Int, suffix: String? = null) {
        // For example, a name "Map" with suffix "2" becomes "Map/2".
        val screenName: String = if (suffix != null) {
            "${context.getString(screenNameResId)}/$suffix"
        } else {
            context.getString(screenNameResId)
        }
        analyticsLogger.setScreenName(activity, screenName)
        logDebug("Track Screen:\n$screenName")
    }

    companion object {
        private const val eventName = "Event"

        private const val categoryKey = "category"
        private const val actionKey = "action"
        private const val labelKey = "label"
        private const val valueKey = "value"

        private val tag = AnalyticsTracker2::class.java.simpleName
    }
}
