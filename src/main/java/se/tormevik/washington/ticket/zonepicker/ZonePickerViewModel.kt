/*
 * Holds the stops picked for the zone picker and keeps them in the SavedStateHandle. Each change
 * writes the list back and posts a fresh item list built from the points, so positions are
 * renumbered from zero each time. Geography fetches report only successful results, through a
 * single-event stream.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLngBounds
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.geography.GeographyResult
import se.tormevik.washington.data.model.CuttableCircle
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.result.ResultCallback
import se.tormevik.washington.view.model.TravelPointViewModel

class ZonePickerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val results = SingleLiveEvent<DataResult<GeographyResult>>()
    /**
     * The list restored from saved state is mutated in place, and that same list object is written
     * back after each change.
     */
    private val points: MutableList<TravelPointViewModel> = savedStateHandle.get<MutableList<TravelPointViewModel>>(Keys.ALL_POINTS.name) ?: ArrayList()
    /**
     * Built once at construction. mutableItems gets no value until the first change, so observers
     * receive nothing before then.
     */
    private val items = points.mapIndexed { i, stop -> StopListItem(i, stop) }.toMutableList()
    private val mutableItems = MutableLiveData<List<StopListItem>>()
    private val itemsLiveData: LiveData<List<StopListItem>> = mutableItems
    private var visibleBounds: LatLngBounds? = null

    fun addPoint(point: TravelPointViewModel, index: Int = -1) {
        var index = index
        // Any negative index appends. For example, with three points, -1 becomes 3.
        if (index <= -1) {
            index = points.size
        }

        // Duplicates are ignored. The index must lie in 0..size for the list insert.
        if (!points.contains(point)) {
            points.add(index, point)
            savedStateHandle.set(Keys.ALL_POINTS.name, points)
            items.add(index, StopListItem(index, point))
            publishItems()
        }
    }

    private fun publishItems() {
        // postValue delivers on the main thread. If several changes arrive before delivery, only
        // the last list is delivered.
        mutableItems.postValue(points.mapIndexed { i: Int, stop: TravelPointViewModel? -> StopListItem(i, stop) })
    }

    fun addPoints(points: List<TravelPointViewModel>) {
        // Only points not already present are appended, in their given order. Duplicates within
        // the argument itself pass the filter.
        this.points.addAll(points.filter { point: TravelPointViewModel -> !this.points.contains(point) })
        savedStateHandle.set(Keys.ALL_POINTS.name, this.points)
        items.clear()
        this.points.forEachIndexed { i, stop -> items.add(i, StopListItem(i, stop)) }
        publishItems()
    }

    fun clearPoints() {
        points.clear()
        savedStateHandle.set(Keys.ALL_POINTS.name, points)
        publishItems()
    }

    fun fetchGeography(zones: List<String>?, circle: CuttableCircle?) {
        AppContainer.getGeographyProvider().fetchWithoutId(zones, circle, object : ResultCallback<GeographyResult>() {
            override fun onResult(result: DataResult<GeographyResult>) {
                // Failed results are dropped, so observers hear nothing on failure.
                if (result.isSuccess()) {
                    this@ZonePickerViewModel.getResults().postValue(result)
                }
            }
        })
    }

    fun getPoints(): List<TravelPointViewModel> {
        return points.toList()
    }

    fun getResults(): SingleLiveEvent<DataResult<GeographyResult>> {
        return results
    }

    fun getItems(): LiveData<List<StopListItem>> {
        return itemsLiveData
    }

    fun getBounds() = visibleBounds

    fun setBounds(bounds: LatLngBounds?) {
        visibleBounds = bounds
    }

    fun removePoint(point: TravelPointViewModel): Boolean {
        val contained = points.remove(point)
        savedStateHandle.set(Keys.ALL_POINTS.name, points)
        val temp: MutableList<StopListItem> = items.filter { item ->
            item.getStopModel() != point
        }.toMutableList()
        items.clear()

        // Renumbers the remaining items from zero and leaves out items without a stop.
        temp.forEachIndexed { i, item ->
            if (item.getStopModel() != null) {
                val n = item.getStopModel()
                items.add(StopListItem(i, n))
            }
        }
        publishItems()
        return contained
    }

    private enum class Keys {
        ALL_POINTS
    }
}
