/*
 * Re-registers the device and re-fetches app information after the language changes, as a
 * background job that needs a network connection. The companion's enqueue cancels any pending job
 * with the same tag before scheduling a new one, so repeated changes leave only the latest request
 * queued. doWork reads the current locale, updates device info and launches a repository refresh
 * on the application scope without waiting for it. It then blocks on a latch that the nested
 * listener releases once the info fetch reports changed objects.
 */
package se.tormevik.washington.language

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.WorkScheduler
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.InfoObjectViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LanguageChangeWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val TAG = LanguageChangeWorker::class.java.simpleName

        fun enqueue(context : Context) {

            // The tag is the class's simple name, so this cancels every earlier job queued by this
            // method.
            WorkManager.getInstance(context.applicationContext)
                .cancelAllWorkByTag(TAG)

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<LanguageChangeWorker>()
                .setConstraints(constraints)
                .addTag(TAG)
                .build()

            Logger.verbose(TAG,"Enqueuing work")
            WorkScheduler.enqueue(context, workRequest)
        }
    }

    override fun doWork() : Result {
        val language = AppContainer.dataProvider.getLocale().toString()
        Logger.fatal(TAG, "Changing language to: " + language)

        // One count, so the listener's first onInfoObjectsChanged call releases the wait, and
        // later calls change nothing.
        val latch = CountDownLatch(1)
        var result : Result = Result.success()

        try {
            Logger.fatal(TAG, "Re-registering application and re-fetching information")

            AppContainer.updateDeviceInfo()

            // The refresh runs on its own, and its outcome does not affect the Result returned
            // below.
            AppContainer.getApplicationScope().launch {
                AppContainer.generalRepository.refresh(this)
            }

            AppContainer.informationProvider.fetchInfoTypes(
                    listener = ChangeWorkerSilentInformationFetchListener(latch))

            // Wait for the information fetch to report back before finishing
            if (!latch.await(30, TimeUnit.SECONDS)) {
                // With no callback within 30 seconds the work returns failure, not a retry.
                Logger.logStackTrace(TAG, "Timeout when re-registering")
                result = Result.failure()
            }
        } catch (e: InterruptedException) {
            Logger.error(TAG, "Error when re-registering", e)
            result = Result.failure()
        } catch (e : IllegalStateException) {
            Logger.error(TAG, "Error when re-registering", e)
            result = Result.failure()
        }

        return result
    }

    class ChangeWorkerSilentInformationFetchListener(private val latch : CountDownLatch) : SilentInformationFetchListener() {
        override fun onInfoObjectsChanged(infoObjects: List<InfoObjectViewModel>) {
            latch.countDown()
        }
    }
}
