/*
 * Supplies do-nothing implementations of each logger contract, which Logger assigns as the
 * defaults for its sinks, so logging calls have no effect until real ones are set. Each override
 * accepts its arguments and returns Unit without storing or forwarding anything.
 */
package se.tormevik.utilities.logging

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.LogLevel

object NoOpLoggers {

    class NoOpBackendLogger : Logger.BackendLogger() {

        /**
         * Overriding report alone suffices, since every BackendLogger helper funnels into it, so
         * all of them become no-ops.
         */
        override fun report(message: String, detail: String?, errorCode: Int?, logLevel: LogLevel) = Unit
    }

    class NoOpExternalLogger : Logger.ExternalLogger {

        override fun logThrowable(message: String, throwable: Throwable) = Unit
    }

    class NoOpLogWriter : Logger.LogWriter {

        /**
         * These parameters are named message, while LogWriter names them text, so named-argument
         * calls through the interface must use text.
         */
        override fun  debug(tag: String,  message: String) = Unit

        override fun  verbose(tag: String,  message: String) = Unit

        override fun  error(tag: String,  message: String,  throwable: Throwable?) = Unit

        override fun  info(tag: String,  message: String) = Unit

        override fun  fatal(tag: String,  message: String) = Unit

        override fun  warning(tag: String,  message: String) = Unit
    }

    /**
     * Each event hook discards the Activity, Fragment or view it receives and keeps no reference
     * to it.
     */
    class NoOpUiEventLogger: EventLogger {

        override fun logCustomEvent(dashboardSearchButton: String) = Unit

        override fun logTravelPointSearch(activity: Activity,  searchString: String) = Unit

        override fun logImageButtonPress(imageButton: ImageButton) = Unit

        override fun logButtonPress(button: Button) = Unit

        override fun logFragmentResume(fragment: Fragment) = Unit

        override fun logActivityResume(activity: Activity) = Unit

        override fun logFragmentPause(fragment: Fragment) = Unit

        override fun logActivityPause(activity: Activity) = Unit
    }
}
