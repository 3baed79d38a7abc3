package se.tormevik.washington

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import androidx.core.app.JobIntentService
import java.util.concurrent.LinkedBlockingQueue
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Test helper: the device's job scheduler for work the app enqueues (JobIntentService.enqueueWork).
 * Robolectric's scheduler keeps the job but drops its work; this one also keeps the work, and
 * [run] hands it to the service on a worker thread as the system does, one item after another.
 * Use with `@Config(shadows = [JobHost::class])`.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class JobHost : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        queue.add(job.service.className to work.intent)
        return super.enqueue(job, work)
    }

    companion object {
        private val queue = LinkedBlockingQueue<Pair<String, Intent>>()

        /** Runs the enqueued work (and the work it enqueues) while the main looper keeps going. */
        fun run(timeoutMs: Long = 30000) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                val (name, intent) = queue.poll() ?: break
                val type = Class.forName(name).asSubclass(Service::class.java)
                val service = Robolectric.buildService(type).create().get()
                val handle = type.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                val worker = Thread { handle.invoke(service, intent) }
                worker.start()
                while (worker.isAlive && System.currentTimeMillis() < end) AppStart.settle(1)
                AppStart.settle(3)
            }
        }

        /**
         * Forgets work a test left behind, and the enqueuers JobIntentService keeps per service for the test JVM
         * (each holds the scheduler of the test that made it); the next enqueue makes one on this test's scheduler.
         */
        fun clear() {
            queue.clear()
            (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }
}
