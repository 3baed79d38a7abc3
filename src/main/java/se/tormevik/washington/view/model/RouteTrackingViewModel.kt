/*
 * Holds the state behind a route tracking screen. It turns a journey or a subscription into a list
 * of route links and derives from them the first and last stop names, the departure and arrival
 * times, and the legs that cannot be tracked. Repository flows are exposed as LiveData: the
 * subscription options and the subscription list are shared per instance, while each observe call
 * builds a new one. setJourney or setSubscription should run before observeRouteStatus or
 * refreshRouteLinks, which otherwise send an empty list. Usage confirmation is stored in the
 * splash screen tracker and announced through a SingleLiveEvent.
 */
package se.tormevik.washington.view.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import java.text.ParseException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.TrafficTrackingRepository
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.SplashScreenTracker
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.data.model.RouteLinkDataModel
import se.tormevik.washington.data.model.isWalkLike
import se.tormevik.washington.injection.AppContainer

class RouteTrackingViewModel : ViewModel() {

    companion object {
        private val TAG = RouteTrackingViewModel::class.java.name
        private const val ADD_SUBSCRIPTION_REQUEST_OBJECT: String = "ADD_SUBSCRIPTION_REQUEST_OBJECT"
        private const val GET_DATA_REQUEST_OBJECT = "GET_DATA_REQUEST_OBJECT"
    }

    /**
     * Set only by updateRouteLinks and null until setJourney or setSubscription runs;
     * observeRouteStatus and refreshRouteLinks read it.
     */
    private var routeLinkDataModels: List<RouteLinkDataModel>? = null
    private var from: String? = null
    private var to: String? = null

    private var departureDate: Date? = null
    private var arrivalDate: Date? = null

    private var subscriptionOptions: DeviationSubscriptionData.SubscriptionOptions? = null
    /**
     * Holds one pair of from and to stop names for each link whose isTrackable is false; a missing
     * stop gives an empty name.
     */
    private var trackableRoutes: List<Pair<String, String>>? = null

    /**
     * Each detail emission is mapped to its subscription options through DataResult.map, and the
     * LiveData is built once, so every observer shares it.
     */
    private val subscriptionOptionsObservable = TrafficTrackingRepository.instance.detailStateFlow.map {
        it.map { deviationData -> deviationData.subscriptionOptions }
    }.asLiveData()

    /**
     * A result without data becomes an empty list, so observers get a list instead of null.
     */
    private val subscriptions = TrafficTrackingRepository.instance.listFlow.map { it.data ?: emptyList() }.asLiveData()
    /**
     * Declared as MutableLiveData but built as a SingleLiveEvent; only confirmUsage posts to it.
     */
    private val _usageConfirmationObservable: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    private val trafficTrackingRepository: TrafficTrackingRepository =
        TrafficTrackingRepository.instance
    private val trafficTrackingAppDataStorageProvider: SplashScreenTracker =
        SplashScreenTracker.getInstance()

    val usageConfirmationObservable: LiveData<Boolean>
        get() = _usageConfirmationObservable

    fun getSubscriptionOptionsObservable(): LiveData<DataResult<DeviationSubscriptionData.SubscriptionOptions>> {
        return subscriptionOptionsObservable
    }

    val subscriptionsObservable: LiveData<List<SubscriptionViewModel>>
        get() = subscriptions

    fun getFrom(): String? {
        return from
    }

    fun getTo(): String? {
        return to
    }

    fun getTrackableRoutes(): List<Pair<String, String>>? {
        return trackableRoutes
    }

    fun getSubscriptionOptions(): DeviationSubscriptionData.SubscriptionOptions? {
        return subscriptionOptions
    }

    val departureDateString: String
        get() = DateUtils.formatTime(departureDate)

    val arrivalDateString: String
        get() = DateUtils.formatTime(arrivalDate)

    fun formatDepartureDate(): String {
        // The relative day is computed against the time from NtpTimeManager, not the device clock.
        return DateUtils.formatRelativeDay(NtpTimeManager.getInstance().now(), departureDate, true)
    }

    fun isTrackingEnabled(): Boolean {
        return trafficTrackingAppDataStorageProvider.isSplashScreenTracked
    }

    fun observeJourneyDataById(tripId: Int): LiveData<DataResult<BasicResultModel>> {
        // Each call builds a new flow, so every returned LiveData runs its own fetch once it is
        // observed.
        return flow<DataResult<BasicResultModel>> {
            // A loading result goes out before the fetch starts, so observers show loading first
            // and the real result only when fetchJourney returns.
            emit(DataResult.loading())
            val result = TrafficTrackingRepository.instance.fetchJourney(viewModelScope, tripId)
            emit(result)

        }.asLiveData()
    }

    /**
     * For links A→B and B→C, from is A and departureDate is parsed from A's time, while to is C
     * and arrivalDate is parsed from C's time. An empty list keeps the old values but still
     * replaces the stored list.
     */
    private fun updateRouteLinks(routeLinkDataModels: List<RouteLinkDataModel>) {

        if (routeLinkDataModels.isNotEmpty()) {
            // If the departure time fails to parse, from has already changed but the arrival
            // fields and trackableRoutes keep their old values. If the arrival time fails, to has
            // changed but arrivalDate and trackableRoutes have not.
            try {
                val firstItem = routeLinkDataModels.first()
                firstItem.from?.let { fromTripStopDataModel ->
                    from = fromTripStopDataModel.name
                    departureDate = DateUtils.parseDate(fromTripStopDataModel.time)
                }

                val lastItem = routeLinkDataModels.last()
                lastItem.to?.let { toTripStopDataModel ->
                    to = toTripStopDataModel.name
                    arrivalDate = DateUtils.parseDate(toTripStopDataModel.time)
                }

                trackableRoutes = routeLinkDataModels.mapNotNull { routeLink ->
                    if (!routeLink.isTrackable) {
                        return@mapNotNull Pair(
                            routeLink.from?.name ?: "", routeLink.to?.name ?: ""
                        )
                    } else {
                        return@mapNotNull null
                    }

                }
            } catch (e: ParseException) {
                Logger.error(
                    TAG,
                    "Cannot parse departure date or arrival date. Departure Date=" + routeLinkDataModels.first().from?.time + ", " + "Arrival Date=" + routeLinkDataModels.last().to?.time
                )
            }
        }
        // Stored even when parsing failed or the list was empty.
        this@RouteTrackingViewModel.routeLinkDataModels = routeLinkDataModels
    }

    fun setJourney(journey: JourneyViewModel) {
        // Walk-like legs are dropped before storing. They therefore affect neither the end points,
        // nor trackableRoutes, nor later route status requests.
        updateRouteLinks(journey.routeLinks.mapNotNull { link ->
            val dataModel = link.dataModel
            dataModel.takeIf { !link.lineValue.type.isWalkLike }
        })

    }

    fun setSubscription(subscriptionViewModel: SubscriptionViewModel) {
        // Unlike setJourney, this keeps every link, walk-like ones included.
        updateRouteLinks(subscriptionViewModel.allLinks.map { it.toTripModel() })
    }

    fun setSubscriptionOptions(subscriptionOptions: DeviationSubscriptionData.SubscriptionOptions?) {
        this.subscriptionOptions = subscriptionOptions
    }

    fun confirmUsage() {
        trafficTrackingAppDataStorageProvider.markSplashScreenTracked()
        // postValue delivers later on the main thread, so observers get the event after
        // markSplashScreenTracked has been called.
        _usageConfirmationObservable.postValue(true)
    }

    fun observeTrafficAlerts(
        id: Int,
        oldRouteIds: List<String>?
    ): LiveData<DataResult<BasicResultModel>> {
        // A null oldRouteIds is sent as an empty list, and each call returns a new LiveData.
        return trafficTrackingRepository.journeyFlow(
            viewModelScope,
            id,
            oldRouteIds ?: emptyList()
        ).asLiveData()

    }

    fun observeRouteStatus(
        isSubscription: Boolean,
        oldRouteIds: List<String>?
    ): LiveData<DataResult<BasicResultModel>> {
        // The links sent here are the ones stored by the last setJourney or setSubscription.
        return trafficTrackingRepository.fetchRoutes(
            viewModelScope,
            routeLinkDataModels ?: emptyList(),
            isSubscription,
            oldRouteIds ?: emptyList()
        ).asLiveData()
    }

    fun requestAddSubscription() {
        // This only cancels a request registered under this key and starts none.
        AppContainer.getBackendProvider().networkClient.cancel(ADD_SUBSCRIPTION_REQUEST_OBJECT)
    }

    fun requestGetData() {
        // As with requestAddSubscription, this only cancels the request with this key.
        AppContainer.getBackendProvider().networkClient.cancel(GET_DATA_REQUEST_OBJECT)
    }

    fun refreshRouteLinks() {
        viewModelScope.launch {
            // The launched coroutine's own scope is passed, so the load is tied to viewModelScope
            // and runs on its default dispatcher.
            trafficTrackingRepository.loadDetails(this@launch, routeLinkDataModels ?: emptyList())
        }
    }

    fun refreshAll() {
        // Unlike refreshRouteLinks, this runs on Dispatchers.Default and not on viewModelScope's
        // default dispatcher.
        viewModelScope.launch(Dispatchers.Default) {
            TrafficTrackingRepository.instance.loadWithRefresh(this)
        }
    }
}
