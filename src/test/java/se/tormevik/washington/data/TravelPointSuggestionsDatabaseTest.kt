/*
 * Exercises the travel-point suggestion DAO on an in-memory Room database. It covers pruning to
 * the most recent entries, replacing a point's row, lookup by id or name, and deletion by id. Each
 * test gets a fresh database, which is closed after the test.
 */
package se.tormevik.washington.data

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.travelpoints.TravelPointSuggestion
import se.tormevik.washington.data.model.travelpoints.TravelSuggestionPoint

@RunWith(RobolectricTestRunner::class)
class TravelPointSuggestionsDatabaseTest {
    /**
     * Main-thread queries are allowed because the DAO calls run inside runBlocking on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TravelPointSuggestionsDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = database.travelPointSuggestionDao()

    @After
    fun close() = database.close()

    /**
     * Points differ by id, name and latitude; lastUsed is the value used for ordering.
     */
    private fun suggestion(n: Int, lastUsed: Long) =
        TravelPointSuggestion(TravelSuggestionPoint("id$n", "Stop $n", LocationType.STOP_AREA, 58.4 + n / 100.0, 15.6, "Area"), lastUsed)

    @Test
    fun keepsTheTwentyFiveMostRecentSuggestions() = runBlocking {
        // Saved the way the search repository saves a point: insert, then prune the oldest.
        for (n in 1..30) {
            // lastUsed runs from 1001 to 1030, so a larger n is a more recent suggestion.
            dao.insertSuggestion(suggestion(n, 1000L + n))
            dao.deleteOldestSuggestions()
        }

        val kept = dao.getSuggestions()
        assertEquals(25, kept.size)
        // Suggestions come back newest first; pruning after each insert leaves ids 30 down to 6,
        // which is 25 rows.
        assertEquals((30 downTo 6).map { "id$it" }, kept.map { it.point.id })
        assertEquals(suggestion(30, 1030L), kept.first())
    }

    @Test
    fun savingAPointAgainReplacesItsRowAndFindsItByName() = runBlocking {
        dao.insertSuggestion(suggestion(1, 10L))
        dao.insertSuggestion(suggestion(2, 20L))
        // Saving id1 again with lastUsed 30 replaces its row instead of adding one, which moves it
        // ahead of id2.
        dao.insertSuggestion(suggestion(1, 30L))

        assertEquals(listOf("id1", "id2"), dao.getSuggestions().map { it.point.id })
        // The id "none" matches nothing, so only the name match "Stop 2" is returned.
        assertEquals(listOf(suggestion(2, 20L)), dao.findSuggestionsByIdOrName("none", "Stop 2"))

        dao.deleteSuggestionById("id1")
        assertEquals(listOf("id2"), dao.getSuggestions().map { it.point.id })
    }
}
