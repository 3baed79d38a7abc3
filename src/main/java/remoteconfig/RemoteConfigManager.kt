/*
 * Holds the app's supported settings keyed by name, fetches and activates Firebase Remote Config,
 * and on success pushes the fetched values into every setting. initialize must run before getValue
 * or getBoolean, because reading the lateinit map earlier throws. Failed fetches are retried after
 * a fixed delay.
 */
package remoteconfig

import android.os.Handler

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import se.tormevik.utilities.Logger

object RemoteConfigManager {
    private val TAG = RemoteConfigManager::class.java.simpleName

    private const val MAX_RETRIES = 12
    private const val RETRY_DELAY_MS = 15000L

    /**
     * Set once by initialize; the keys are the names callers pass to getValue.
     */
    private lateinit var supportedRemoteValues: Map<String, RemoteConfigValue<*, *>>

    private fun onFetchComplete(attemptNumber : Int, firebaseRemoteConfig: FirebaseRemoteConfig, task: Task<Boolean>) {
        if(task.isSuccessful) {
            supportedRemoteValues.values.forEach {
                it.updateFromConfig(firebaseRemoteConfig)
            }
        } else {
            Logger.debugWithError(TAG, "Failed to fetch remote config: ", task.exception)
            // Attempt 1 fails and schedules attempt 2, and so on up to attempt 12, which schedules
            // attempt 13. If attempt 13 fails, 13 exceeds MAX_RETRIES and retries stop, so there
            // are at most 13 fetches, 15 seconds apart.
            if(attemptNumber <= MAX_RETRIES) {
                Handler().postDelayed({ retryFetch(firebaseRemoteConfig, attemptNumber)}, RETRY_DELAY_MS)
            }
        }
    }

    private fun retryFetch(firebaseRemoteConfig: FirebaseRemoteConfig, attemptNumber: Int) {
        fetchWithRetry(firebaseRemoteConfig, attemptNumber + 1)
    }

    private fun fetchWithRetry(firebaseRemoteConfig: FirebaseRemoteConfig, attemptNumber : Int) {
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { onFetchComplete(attemptNumber, firebaseRemoteConfig, it) }
    }

    @JvmStatic
    fun getBoolean(name: String): Boolean = getValue(name) as? Boolean ?: false

    @JvmStatic
    @Synchronized
    fun getValue(name: String) : Any? = supportedRemoteValues[name]?.get()

    @JvmStatic
    fun initialize(_supportedRemoteValues: Map<String, RemoteConfigValue<*, *>>) {
        // Assigned before the Firebase lookup, so getValue still reads stored values if that
        // lookup fails.
        supportedRemoteValues = _supportedRemoteValues

        val firebaseRemoteConfig = try {
            FirebaseRemoteConfig.getInstance()
        } catch (e: RuntimeException) {
            Logger.debugWithError(TAG, "Could not get instance of firebase", e)
            // Returning here skips every fetch, so settings keep whatever was last saved.
            return
        }

        // Fetch at most once every 15 minutes.
        val fetchInterval = TimeUnit.MINUTES.toSeconds(15)
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(fetchInterval)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Use the supported values as the Remote Config defaults.
        firebaseRemoteConfig.setDefaultsAsync(supportedRemoteValues)

        // Numbering starts at 1 so the retry limit counts this first fetch.
        fetchWithRetry(firebaseRemoteConfig, 1)
    }
}
