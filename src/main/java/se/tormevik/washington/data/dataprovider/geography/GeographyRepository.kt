/*
 * Answers map requests by merging area polygons and an optional cut circle polygon, using
 * in-memory caches loaded from storage at construction and falling back to the backend. fetch
 * cancels the previous combined request, splits the area ids into current cached entries and ones
 * to refetch, then runs an area part and a circle part together in one PairFetcher. The paired
 * result is merged into a GeographyResult. Backend replies are written to the maps and to storage
 * before they are delivered. Area and circle calls use separate tags, so each can be cancelled on
 * its own.
 */
package se.tormevik.washington.data.dataprovider.geography

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import java.util.Collections
import java.util.Date
import app.converter.StopConverter
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ErrorMappingDataProvider
import se.tormevik.washington.data.dataprovider.TicketRepository
import se.tormevik.washington.data.model.AreaSyncStatus
import se.tormevik.washington.data.model.AreasResultModel
import se.tormevik.washington.data.model.CachedGeometry
import se.tormevik.washington.data.model.CuttableCircle
import se.tormevik.washington.data.model.PolygonArea
import se.tormevik.washington.data.model.StoredCutCircle
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.BackendApi
import se.tormevik.washington.net.result.PairFetcher
import se.tormevik.washington.net.result.DeferredCallback
import se.tormevik.washington.net.result.ResultCallback
import se.tormevik.washington.view.ResultHandler

// Repository — fetches and caches area and cut circle polygons for maps.
@StabilityInferred(parameters = 0)
class GeographyRepository(
    private val backendApi: BackendApi,
    private val storage: TicketRepository
) {

    /**
     * Circle polygons keyed by storage id and persisted through storage's tickets. Only requests
     * that carry a storage id read from or add to this map.
     */
    private val cachedCircles: MutableMap<String, StoredCutCircle> = mutableMapOf()

    private val requestTracker: StopConverter = StopConverter()
    /**
     * Entries are keyed by area id and persisted through storage's history items.
     */
    private val areasById: MutableMap<String, CachedGeometry> = mutableMapOf()
    private val geographyMapper = AreaPolygonMapper()
    /**
     * The combined request in flight. It is kept so that a later fetch or close can reach it, and
     * it is cleared when its result arrives.
     */
    private var activeRequest: PairFetcher<List<List<LatLng>>, List<List<LatLng>>?>? = null
    /**
     * Identity-only objects used as cancellation tags for the area and circle backend calls.
     */
    private val areasTag = Any()
    private val circlesTag = Any()

    init {
        loadCachedAreas()
        loadCachedCircles()
    }

    // ── Public API ────────────────────────────────────────────────────────────────

    /** Hämtar polygoner för områden och cirkel och slår ihop dem. **/
    fun fetch(
        areaIds: List<String>?,
        circle: CuttableCircle?,
        id: String?,
        callback: ResultCallback<GeographyResult>
    ) {
        // A new fetch supersedes the old one, so the old combined request is stopped before the
        // new one is built.
        cancelActiveRequest()
        runCombined(buildAreaSplit(areaIds), circle, id, object : ResultCallback<Pair<List<List<LatLng>>, List<List<LatLng>>?>>() {
            override fun onResult(result: DataResult<Pair<List<List<LatLng>>, List<List<LatLng>>?>>) {
                activeRequest = null
                callback.onResult(
                    result.map(PairToGeographyResult)
                )
            }
        })
    }

    fun fetchWithoutId(
        areaIds: List<String>?,
        circle: CuttableCircle?,
        callback: ResultCallback<GeographyResult>
    ) {
        // With a null id, the circle is neither read from nor saved to the circle cache.
        fetch(areaIds, circle, null, callback)
    }

    /** Delar upp områden i de som måste hämtas och de som finns sparade och är aktuella. **/
    private fun buildAreaSplit(areaIds: List<String>?): AreaSyncStatus {
        // Ids are grouped by whether they need a refresh. For example, [a, b, c] with a cached
        // today, b cached yesterday and c unknown gives toFetch [b, c] and upToDate [a]. Duplicate
        // ids are kept.
        val split = areaIds.orEmpty().groupBy { id ->
            val cached = areasById[id]
            cached == null || isExpired(cached)
        }.mapValues { (needsRefresh, items) ->
            if (needsRefresh) {
                // An expired entry is sent as only its id and cache tag. An unknown id is sent
                // with a null tag.
                items.map { id ->
                    areasById[id]?.let { cached ->
                        if (isExpired(cached)) CachedGeometry(cached.id, cached.cacheTag) else cached
                    } ?: CachedGeometry(id, null)
                }
            } else {
                items.mapNotNull { areasById[it] }
            }
        }
        return AreaSyncStatus(
            areasToFetch = split[true].orEmpty(),
            areasUpToDate = split[false].orEmpty()
        )
    }

    /** Hämtar data om område. **/
    private fun requestAreas(
        status: AreaSyncStatus,
        handler: ResultHandler<List<List<LatLng>>>,
        tag: Any
    ) {
        // Any earlier call with the same tag is cancelled, so at most one area call per tag is
        // pending. retry re-issues the call with the same split.
        backendApi.cancel(tag)
        val callback = object : ErrorMappingDataProvider<AreasResultModel, List<List<LatLng>>>(
            handler, requestTracker, AppContainer.appSecurityManager) {

            override fun retry() {
                requestAreas(status, handler, tag)
            }

            override fun onSuccess(result: AreasResultModel) {
                val fetchedAreas = result?.areas.orEmpty()
                // saveAreas must run before the lookup below so that changed areas are already in
                // areasById. Areas marked notModified resolve to their existing cached entry, and
                // fetched ids with no cached entry are dropped.
                saveAreas(fetchedAreas)
                handler.deliverResult(
                    geographyMapper.toPolygons(
                        fetchedAreas.mapNotNull { areasById[it.id] } + status.areasUpToDate
                    )
                )
            }
        }
        val json: String = GsonBuilder().disableHtmlEscaping().create()
            .toJson(Collections.singletonMap<String, List<CachedGeometry>>("areas", status.areasToFetch))
        backendApi.fetchAccount(json, callback, tag)
    }

    /** Hämtar data om klippt cirkel. **/
    private fun requestCircle(
        circle: CuttableCircle,
        storageId: String?,
        handler: ResultHandler<List<List<LatLng>>?>,
        tag: Any
    ) {
        backendApi.cancel(tag)
        val callback = object : ErrorMappingDataProvider<PolygonArea, List<List<LatLng>>?>(
            handler, requestTracker, AppContainer.appSecurityManager) {

            override fun retry() {
                requestCircle(circle, storageId, handler, tag)
            }

            override fun onSuccess(result: PolygonArea) {
                // The circle is cached only when there is a storage id to key it by.
                if (storageId != null && result != null) {
                    saveCircle(storageId, result)
                }
                handler.deliverResult(geographyMapper.toLatLngLists(result?.polygons))
            }
        }
        // Sends {"circle": ...} in the same way as the area request.
        val json: String = GsonBuilder().disableHtmlEscaping().create()
            .toJson(Collections.singletonMap<String, CuttableCircle>("circle", circle))
        backendApi.getAccountStatus(json, callback, tag)
    }

    /** Kör hämtningen av områden och cirkel tillsammans. **/
    private fun runCombined(
        areaSplit: AreaSyncStatus,
        circle: CuttableCircle?,
        storageId: String?,
        resultHandler: ResultCallback<Pair<List<List<LatLng>>, List<List<LatLng>>?>>
    ) {
        // activeRequest is set before the request starts, so cancelActiveRequest and close can
        // reach it while it runs.
        val request = PairFetcher(
            areasResult(areaSplit),
            circleResult(circle, storageId),
            resultHandler
        )
        activeRequest = request
        request.restart()
    }

    private fun areasResult(areaSplit: AreaSyncStatus): DeferredCallback<List<List<LatLng>>> {
        // When nothing needs fetching, the cached polygons are returned at once and no backend
        // call is made. An empty or null id list yields an empty polygon list.
        return if (areaSplit.areasToFetch.isNotEmpty()) {
            object : DeferredCallback<List<List<LatLng>>>() {
                override fun prepare() {
                    backendApi.cancel(areasTag)
                }

                override fun start() {
                    requestAreas(areaSplit, this, areasTag)
                }
            }
        } else {
            DeferredCallback.just(geographyMapper.toPolygons(areaSplit.areasUpToDate))
        }
    }

    private fun circleResult(circle: CuttableCircle?, storageId: String?): DeferredCallback<List<List<LatLng>>?> {
        // A null circle contributes null. A stored circle is served from the cache. Any other case
        // starts a backend call under circlesTag.
        return when {
            circle == null -> DeferredCallback.just(null)
            storageId != null && cachedCircles.containsKey(storageId) ->
                DeferredCallback.just(
                    geographyMapper.toLatLngLists(cachedCircles[storageId]?.cutCircle?.polygons)
                )
            else -> object : DeferredCallback<List<List<LatLng>>?>() {
                override fun prepare() {
                    backendApi.cancel(circlesTag)
                }

                override fun start() {
                    requestCircle(circle, storageId, this, circlesTag)
                }
            }
        }
    }

    /** Läser in sparade områden. **/
    private fun loadCachedAreas() {
        // When storage holds duplicate ids, the later entry overwrites the earlier one.
        storage.getHistoryItems().orEmpty().forEach { item ->
            areasById[item.id] = item
        }
    }

    private fun loadCachedCircles() {
        storage.getTickets().orEmpty().forEach { item ->
            cachedCircles[item.id] = item
        }
    }

    private fun isExpired(item: CachedGeometry?): Boolean {
        val lastUpdated = item?.lastUpdated.longOrZero()
        // An entry with no timestamp or a non-positive one always counts as expired.
        if (lastUpdated <= 0L) return true
        val today = NtpTimeManager.getInstance().now()
        val cachedDate = Date(item?.lastUpdated.longOrZero())
        // An entry is current only on the same day as it was saved, measured from the NTP-based
        // time. For example, an entry saved yesterday gives daysBetween 1 and counts as expired.
        return DateUtils.daysBetween(today, cachedDate) != 0
    }

    private fun cancelActiveRequest() {
        activeRequest?.prepare()
    }

    private fun saveAreas(areas: List<CachedGeometry>) {
        val timestamp = NtpTimeManager.getInstance().now().time
        // Every fetched item is stamped with the same timestamp. Items that are not marked
        // notModified replace their cache entry, and the fold records whether any did.
        val shouldSave = areas.fold(false) { cachedAny, item ->
            item.lastUpdated = timestamp
            if (item.notModified) {
                cachedAny
            } else {
                areasById[item.id] = item
                true
            }
        }
        // Storage is rewritten in full only when at least one area changed.
        if (shouldSave) {
            storage.setHistoryItems(areasById.values.toList())
        }
    }

    private fun saveCircle(id: String, area: PolygonArea) {
        cachedCircles[id] = StoredCutCircle(id, area)
        // The whole circle map is persisted on each save.
        storage.setTickets(cachedCircles.values.toList())
    }

    fun removeCircles(ticketIds: List<String>) {
        ticketIds.forEach { ticketId ->
            cachedCircles.remove(ticketId)
        }
        // Storage is rewritten even if none of the ids were cached.
        storage.setTickets(cachedCircles.values.toList())
    }

    fun close() {
        // Stops the combined request and then cancels both tags, which covers calls issued
        // directly under those tags.
        activeRequest?.prepare()
        activeRequest = null
        backendApi.cancel(circlesTag)
        backendApi.cancel(areasTag)
    }
}
