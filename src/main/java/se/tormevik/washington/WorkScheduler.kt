/*
 * Wraps WorkManager enqueueing and status checks, always using the application context. A
 * SecurityException is logged and swallowed, so callers never see it. isWorkActive returns false
 * in that case.
 */
package se.tormevik.washington

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import se.tormevik.utilities.Logger

object WorkScheduler
{
    private val TAG = WorkScheduler::class.java.simpleName

    /**
     * Checks the state of the unique work with the given [uuid].
     *
     * @return true if the work is enqueued or is running, false otherwise.
     */
    @JvmStatic
    fun isWorkActive(context: Context, uuid: String): Boolean
    {
        return try
        {
            // The query returns a future, and get() blocks the calling thread until it completes.
            val workInfos = WorkManager.getInstance(context.applicationContext).getWorkInfosForUniqueWork(uuid)

            // Only the first WorkInfo for the name is checked. An empty result yields false.
            workInfos.get().toList().firstOrNull()?.let { workInfo ->
                workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING
            } ?: false
        }
        catch (e: SecurityException)
        {
            // A SecurityException here is treated as no active work.
            Logger.debugWithError(TAG, "Could not check state of work with uuid: $uuid", e)
            false
        }
    }

    @JvmStatic
    fun enqueueUnique(context: Context, uuid: String, request: OneTimeWorkRequest)
    {
        try
        {
            // REPLACE cancels any pending or running work with this name before enqueueing the new
            // request.
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(uuid, ExistingWorkPolicy.REPLACE, request)
        }
        catch (e: SecurityException)
        {
            Logger.debugWithError(TAG, "Could not execute work", e)
        }
    }

    @JvmStatic
    fun enqueue(context: Context, request: WorkRequest)
    {
        try
        {
            // This request is not unique, so repeated calls enqueue separate copies.
            WorkManager.getInstance(context.applicationContext).enqueue(request)
        }
        catch (e: SecurityException)
        {
            Logger.debugWithError(TAG, "Could not execute work", e)
        }
    }
}
