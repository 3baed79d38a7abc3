/*
 * Fetches and caches route path data for transit lines, and fetches the lines that pass a stop.
 * getLinePaths checks each requested line number against an in-memory map with isStale, and only
 * when some line is stale does fetchLinePaths post one combined request for those lines. The
 * response is stamped with the current NTP time and merged into the map, and the answer is rebuilt
 * from the map in the caller's order. The two stop methods send the same request; observeStopInfo
 * also emits a loading state first.
 */
package se.tormevik.washington.data.dataprovider

import java.text.ParseException
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.CombinedLinePaths
import se.tormevik.washington.data.model.LinePathDataModel
import se.tormevik.washington.data.model.LinesPassing
import se.tormevik.washington.data.model.TransitLine
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.LineApi
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager

class LinePathRepository(
    private val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager
) : BaseRepository(apiController) {

    companion object {
        private val logTag = LinePathRepository::class.java.simpleName

        /**
         * Built eagerly when the companion is initialized, so AppContainer must be able to supply
         * both collaborators by the first access.
         */
        private val instance = LinePathRepository(
            responseHandler = AppContainer.getResponseHandler(),
            apiController = AppContainer.getApiController()
        )

        fun getInstance(): LinePathRepository = instance
    }

    /**
     * Creating LineApi is deferred until the first request needs it.
     */
    private val apiServiceLazy = lazy {
        AppContainer.createApiService<LineApi>(LineApi::class.java)
    }

    private val apiService: LineApi
        get() = apiServiceLazy.value

    private val cacheManager: VehicleOnMapSelectionStore = VehicleOnMapSelectionStore.getInstance()

    /**
     * Keyed by line number and shared by every caller of the singleton.
     */
    private val lineCache = mutableMapOf<String, LinePathDataModel?>()

    /**
     * Only the vehicle selection is reset; entries in lineCache stay.
     */
    fun clearCache() {
        cacheManager.setVehicleOnMapSelection(null)
    }

    // Line data needs a refetch when missing, without coordinates, unparsable or more than a day old.
    private fun isStale(lineData: LinePathDataModel?): Boolean {
        val updated = lineData?.updatedDate ?: return true

        return try {
            // The age check takes the absolute difference, so a stored date more than a day in the
            // future also counts as stale.
            val now = NtpTimeManager.getInstance().date
            val storedDate = DateUtils.parseDate(updated)
            Logger.verbose(logTag, "Stored date for line ${lineData.lineNumber} was $updated, current time is $now")
            // Empty paths force a refetch even when the date is recent.
            if (lineData.latLngPaths.isEmpty()) {
                Logger.verbose(logTag, "Stored PolyLine coordinates are empty.")
                return true
            }
            (now.time - storedDate.time).absoluteValue > TimeUnit.DAYS.toMillis(1)
        } catch (ex: ParseException) {
            Logger.error(logTag, "Incorrectly saved string", ex)
            true
        }
    }

    private suspend fun fetchLinePaths(scope: CoroutineScope, inputs: List<CombinedLinePaths.LinePathInput>, lineNumbers: List<String>): DataResult<List<LinePathDataModel>> =
        executeInScope(scope) {
            responseHandler.execute(scope) {
                apiService.postCombinedLinePathVariants(CombinedLinePaths(inputs))
            }
        }
            .map { result ->
                val renewedUpdated = DateUtils.formatIsoDateTime(NtpTimeManager.getInstance().date)

                // Every returned line gets the same fresh timestamp. A missing cacheTag falls back
                // to the previously cached one.
                val updatedResult = result.linesPaths.map { lineData ->
                    lineData.copy(
                        cacheTag = lineData.cacheTag ?: lineCache[lineData.lineNumber]?.cacheTag,
                        updatedDate = renewedUpdated
                    )
                }
                updatedResult.forEach { lineCache[it.lineNumber] = it }

                // The result is read from the cache for all requested numbers, so lines that were
                // fresh and not fetched are still returned. For example, with "1" fresh and "2"
                // stale, only "2" is posted, yet the result holds both lines in that order.
                // Numbers found in neither the response nor the cache are dropped.
                lineNumbers.mapNotNull { lineNumber ->
                    lineCache[lineNumber]
                }
            }

    suspend fun getLinePaths(scope: CoroutineScope, list: List<String>): DataResult<List<LinePathDataModel>> {
        val inputs = list.mapNotNull { lineNumber ->
            val isStale = isStale(lineCache[lineNumber])
            if (isStale) CombinedLinePaths.LinePathInput(null, lineNumber) else null
        }
        return if (inputs.isNotEmpty()) {
            fetchLinePaths(scope = scope, inputs = inputs, lineNumbers = list)
        } else {
            val current = list.mapNotNull {
                lineCache[it]
            }
            // When every line is fresh, no network call is made.
            DataResult.SuccessResult(current)
        }
    }

    suspend fun fetchStopInfo(scope: CoroutineScope, stopId: String): DataResult<List<TransitLine>> =
        executeInScope(scope) {
            responseHandler.execute(scope) {
                apiService.getLinesPassing(stopId, true)
            }
        }
        .map { result -> result.linesPassing }

    /**
     * Observe lines passing by a specific stop
     * @param stopId The stop ID to get lines for
     * @return Flow emitting DataResult with list of TransitLine
     */
    fun observeStopInfo(scope: CoroutineScope, stopId: String) = flow<DataResult<List<TransitLine>>> {
        // The flow is cold, so each collector gets its own loading emission and request.
        emit(DataResult.LoadingResult())

        val result = executeInScope(scope) {
            responseHandler.execute(scope) {
                apiService.getLinesPassing(stopId, true)
            }
        }
        emit(result.map { response ->
            response.linesPassing
        })
    }
}
