package se.tormevik.washington.ticket.payment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.numberregistration.RegistrationViewModel

/** Test helper: a registered user buys the first product in the configurator with a payment option; the app's pending work. */
object Checkout {

    /** A call of the test's own to the stand-in backend. */
    fun call(method: String, path: String, body: String = "{}"): JsonObject {
        val c = URL("http://127.0.0.1:8089/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        if (method == "POST") { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject().apply { addProperty("html", text) } }
    }

    /** The app's own number registration against the stand-in, with the SMS code it sent. */
    fun registerNumber(main: MainActivity, number: String = "0701234567") {
        val registration = ViewModelProvider(main)[RegistrationViewModel::class.java]
        registration.startRegistration(number)
        AppStart.settle()
        fun code() = call("GET", "test/codes").getAsJsonObject("codes").get(registration.getRegistrationId().toString())
        repeat(20) { if (code() == null) AppStart.settle(5) }
        registration.validationCode = code().asString
        registration.validateCode()
        AppStart.settle()
        assertTrue(RegistrationStatus.isPhoneNumberRegistered())
    }

    /**
     * Registers the number, opens the configurator from the wallet's buy row, takes the first product for one
     * traveller, presses buy and picks the option of the payment type [option] in the payment sheet.
     */
    fun buy(main: MainActivity, option: (PaymentOption) -> Boolean) {
        registerNumber(main)
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        val root = AppStart.top(main).requireView()
        val list = root.findViewById<RecyclerView>(R.id.ticketTypeList)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        AppStart.click(list.getChildAt(0))
        AppStart.click(root.findViewById<View>(R.id.rowPlusButton))
        AppStart.click(root.findViewById<View>(R.id.buyButton))
        val text = (PaymentTypes.getSellableItems() + PaymentTypes.getPendingItems()).first(option).ui.getHeaderText(PaymentOptionMode.SELECT)
        AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, text)
    }

    /** Runs the app's enqueued work of [worker] now, as the system does once its delay is over; that work is then done. */
    fun runWork(worker: Class<out ListenableWorker>) {
        val context = RuntimeEnvironment.getApplication()
        val manager = WorkManagerImpl.getInstance(context)
        val infos = manager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        var specs = emptyList<Pair<androidx.work.impl.model.WorkSpec, WorkInfo>>()
        Thread { specs = infos.map { manager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!! to it } }.apply { start(); join() }
        specs = specs.filter { it.first.workerClassName == worker.name }
        for ((spec, info) in specs) {
            val params = WorkerParameters(info.id, spec.input, info.tags, WorkerParameters.RuntimeExtras(), 0, 0,
                manager.configuration.executor, manager.workTaskExecutor, manager.configuration.workerFactory,
                WorkProgressUpdater(manager.workDatabase, manager.workTaskExecutor),
                WorkForegroundUpdater(manager.workDatabase, manager.processor, manager.workTaskExecutor))
            val job = manager.configuration.workerFactory.createWorkerWithDefaultFallback(context, spec.workerClassName, params) as Worker
            WorkManager.getInstance(context).cancelWorkById(info.id).result.get()
            val thread = Thread { job.doWork() }.apply { start() }
            while (thread.isAlive) AppStart.settle(1)
            AppStart.settle()
        }
    }
}
