/*
 * A process-wide logging facade whose four sinks are mutable static properties, each defaulting to
 * a no-op implementation so calls have no effect until the app assigns real ones. Of these sinks,
 * the static methods reach only externalLogger. The debug, info, warn and error families all end
 * in logExternal, which forwards a message and throwable only when its flag is true and a
 * throwable exists. error, logStackTrace and logMessage with a throwable set that flag, while
 * debug, info and warn pass false. BackendLogger funnels its helpers into a single abstract report
 * call tagged with a LogLevel.
 */
package se.tormevik.utilities

import se.tormevik.utilities.logging.EventLogger
import se.tormevik.utilities.logging.NoOpLoggers
import se.tormevik.utilities.net.LogLevel

object Logger {

    @JvmStatic
    var logWriter: LogWriter = NoOpLoggers.NoOpLogWriter()
    @JvmStatic
    var externalLogger: ExternalLogger = NoOpLoggers.NoOpExternalLogger()
    @JvmStatic
    var backendLogger: BackendLogger = NoOpLoggers.NoOpBackendLogger()
    @JvmStatic
    var uiEventLogger: EventLogger = NoOpLoggers.NoOpUiEventLogger()

    @JvmStatic
    fun  verbose( tag: String,  message: String) = Unit

    @JvmStatic
    fun  debug( tag: String,  message: String) {
        debugWithError(tag, message)
    }

    @JvmStatic
    fun  debugWithError(tag: String,  message: String, throwable: Throwable?=null) {
        // Passing false means debug output never reaches externalLogger, even when a throwable is
        // given.
        logExternal(tag, message, throwable, false)
    }

    /**
     * The tag is dropped, and only message and throwable are forwarded, and only when
     * crashlyticsLog is true and throwable is non-null.
     */
    private fun logExternal(tag: String, message: String, throwable: Throwable?, crashlyticsLog: Boolean) {
        if(crashlyticsLog && throwable!=null) externalLogger.logThrowable(message, throwable)
    }

    @JvmStatic
    fun info(tag: String, message: String) = logMessage(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = logMessage(tag, message)

    @JvmStatic
    fun infoWithError(tag: String, message: String, throwable: Throwable?) {
        logMessage(tag, message, throwable)
    }

    @JvmStatic
    fun logMessage(tag: String, message: String, throwable: Throwable?=null, alsoSendToCrashlytics: Boolean = true) {
        // For example, infoWithError(t, m, e) takes the error path and reaches externalLogger,
        // while info(t, m) has a null throwable and falls to logExternal with false, which
        // forwards nothing.
        if(alsoSendToCrashlytics && throwable!=null) error(tag, message, throwable)
        else logExternal(tag, message, throwable, false)
    }

    @JvmStatic
    fun fatal( tag: String,  message: String) = Unit

    @JvmStatic
    fun logStackTrace( tag: String,  message: String)
    {
        // A fresh Exception records the caller's stack, so this call always forwards to
        // externalLogger.
        logExternal(tag, message, Exception(message), true)
    }

    @JvmStatic
    @JvmOverloads
    fun error( tag: String,  message: String,  throwable: Throwable? = null)
    {
        // With a null throwable, as in error(tag, message), nothing is forwarded.
        logExternal(tag, message, throwable, true)
    }

    @JvmStatic
    fun analytics( tag: String,  message: String)
    {
    }

    @JvmStatic
    fun audit( tag: String,  message: String)
    {
    }

    interface ExternalLogger
    {
        fun logThrowable(message: String, throwable: Throwable)
    }

    interface LogWriter
    {
        fun  verbose(tag: String,  text: String)
        fun  debug(tag: String,  text: String)
        fun  info(tag: String,  text: String)
        fun  error(tag: String,  text: String,  throwable: Throwable?)
        fun  warning(tag: String,  text: String)
        fun  fatal(tag: String,  text: String)
    }

    /**
     * Subclasses supply only report(). The named helpers and the log* shortcuts all route there
     * with a fixed LogLevel, so detail and errorCode default to null.
     */
    abstract class BackendLogger
    {
        fun error( message: String)
        {
            logError(message)
        }

        fun errorWithDetail( message: String,  detail: String?)
        {
            logError(message, detail)
        }

        // @JvmOverloads gives Java callers one-, two- and three-argument forms, and the same holds
        // for logInfo and logWarning.
        @JvmOverloads
        fun logError(message: String,  detail: String? = null,  errorCode: Int? = null)
        {
            report(message, detail, errorCode, LogLevel.ERROR)
        }

        fun info( message: String)
        {
            logInfo(message)
        }

        fun infoWithDetail( message: String,  detail: String?)
        {
            logInfo(message, detail)
        }

        @JvmOverloads
        fun logInfo(message: String,  detail: String? = null,  errorCode: Int? = null)
        {
            report(message, detail, errorCode, LogLevel.INFO)
        }

        fun warn( message: String)
        {
            logWarning(message)
        }

        fun warnWithDetail( message: String,  detail: String?)
        {
            logWarning(message, detail)
        }

        @JvmOverloads
        fun logWarning(message: String,  detail: String? = null,  errorCode: Int? = null)
        {
            report(message, detail, errorCode, LogLevel.WARNING)
        }

        // Both detail and errorCode may arrive null, and only logError, logInfo and logWarning can
        // supply an errorCode.
        abstract fun report( message: String,  detail: String?,  errorCode: Int?,  logLevel: LogLevel)
    }
}
