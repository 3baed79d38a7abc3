/*
 * Receives system locale-change broadcasts and reacts like a change made in the language screen,
 * by updating device info and enqueuing LanguageChangeWorker.
 */
package se.tormevik.washington.language

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer

class LocaleListener : BroadcastReceiver() {
    companion object {
        private val TAG = LocaleListener::class.java.simpleName
    }

    override fun onReceive(context : Context, intent : Intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            Logger.fatal(TAG, "Language change detected")
            AppContainer.updateDeviceInfo()
            LanguageChangeWorker.enqueue(context)
        }
    }
}
