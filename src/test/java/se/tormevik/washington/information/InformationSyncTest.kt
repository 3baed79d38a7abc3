/*
 * Checks that a configuration fetch started by a push message, while the backend's cache tags are
 * unchanged, sends the stored tags and keeps the stored deviations, info objects, texts and
 * support phone number. The backend's test/information endpoint reports each sync it received, so
 * the test counts them before the push and examines only the new one.
 */
package se.tormevik.washington.information

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.AppStart
import se.tormevik.washington.infoobject.InfoObjectStore
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.push.PushMessageService

/** The information sync (info objects, deviations, texts, settings, offers) against the backend's cache tags. */
@RunWith(RobolectricTestRunner::class)
class InformationSyncTest {

    /**
     * A blocking read of the local backend on port 8089; its JSON syncs array is returned as
     * objects.
     */
    private fun syncs() = JsonParser.parseString(URL("http://127.0.0.1:8089/test/information").readText())
        .asJsonObject.getAsJsonArray("syncs").map { it.asJsonObject }

    @Test
    fun syncWithUnchangedCacheTagsKeepsWhatIsStored() = AppStart().use { app ->
        app.main()
        val stored = AppContainer.appDataStorageProvider.getSelection()!!
        val deviationsTag = stored.deviations!!.cacheTag
        val infoObjectsTag = stored.infoObjectsCacheTag
        // Counting first lets drop skip the syncs the app made at start; single then demands
        // exactly one new sync.
        val before = syncs().size

        // The backend asks the app to fetch its configuration again; nothing has changed since.
        PushMessageService().onMessageReceived(RemoteMessage("backend", mapOf("action" to "GetConfiguration"), null))
        // The fetch runs off the main thread, so the app must settle before the backend's record
        // is read.
        AppStart.settle()

        val sync: JsonObject = syncs().drop(before).single()
        assertEquals(deviationsTag, sync.getAsJsonObject("cacheTags").get("deviationsCacheTag").asString)
        assertEquals(infoObjectsTag, sync.getAsJsonObject("cacheTags").get("infoObjectsCacheTag").asString)
        val notModified = sync.getAsJsonArray("notModified").map { it.asString }.toSet()
        // containsAll lets further sections be reported unchanged too; these five must be among
        // them.
        assertTrue(notModified.toString(), notModified.containsAll(listOf("infoObjects", "deviations", "texts", "settings", "ticketOffers")))

        val kept = AppContainer.appDataStorageProvider.getSelection()!!
        assertEquals(listOf("d1"), kept.deviations!!.values!!.map { it.caseIdValue })
        assertEquals(infoObjectsTag, kept.infoObjectsCacheTag)
        // Info objects are read from their own store, not the selection, and must keep the data's
        // order.
        assertEquals(listOf("Nya tidtabeller", "Köp biljetten i appen"),
            InfoObjectStore(AppContainer.applicationContext).getAllInfoObjects()!!.map { it.titleText })
        assertEquals("0771-00 00 00", kept.texts!!.values!!.single { it.id == "support_phone" }.text)
    }
}
