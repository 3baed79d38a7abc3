/*
 * Shows the area a ticket is valid in on a map, along with the ticket's markers and its stop
 * areas, then fits the camera to all of it. The ticket comes from an activity-scoped view model.
 * Once the MapView is laid out the map is requested, and the ready callback sets it up, loads zone
 * data and starts syncing stop markers. Zone data is either polygons fetched from the geography
 * provider, polylines from the ticket's bundle, or nothing, in which case only a plain circle and
 * the stops are drawn. showZones clears and redraws everything on each call and builds a bounds
 * box; the camera fit waits until the view has been laid out. When the user moves the camera,
 * marker syncing is cancelled and a reset button appears that animates back to the stored bounds.
 */
package se.tormevik.washington.ticket.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolygonOptions
import kotlinx.coroutines.Job
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.geography.GeographyResult
import se.tormevik.washington.data.model.CuttableCircle
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.data.model.toPolylines
import se.tormevik.washington.databinding.FragmentTicketZoneBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.location.PlayServicesErrorView
import se.tormevik.washington.net.result.ResultCallback
import se.tormevik.washington.search.PinInfoWindowAdapter
import se.tormevik.washington.ticket.TicketConfig
import se.tormevik.washington.ticket.TicketProgressViewModel
import se.tormevik.washington.ticket.isNotCityZone
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.model.TicketViewModel
import java.math.BigDecimal

 class TicketZoneFragment : LocationFragment() {

    companion object {
        /**
         * Key under which the MapView's own state bundle is nested in the fragment's saved state;
         * onCreateView reads it back.
         */
        private const val MAP_VIEW_STATE = "mapView"
    }

    override val destinationId: Int = R.id.ticketZoneFragment
    // Hämta din shared ViewModel
    private val viewModel: TicketProgressViewModel by activityViewModels()
    /**
     * The three circle values are 0 until onCreateView resolves them from resources, and both the
     * circle and the polygons use them.
     */
    private var circleFillColor = 0
    private var circleStrokeColor = 0
    private var circleStrokeWidth = 0
    /**
     * Last bounds built by showZones. They are kept when a redraw finds nothing to include, and
     * the reset button animates back to them.
     */
    private var bounds: LatLngBounds? = null
    private var mapPadding: Int = 0
    /**
     * Set in the ready callback and cleared in onDestroyView; while it is null, showZones skips
     * re-adding markers.
     */
    private var mapController: MapHelper.StopDetailsMapController? = null
    /**
     * Stop markers keyed by string and kept in step by MapHelper.syncStopMarkers; emptied on each
     * showZones because googleMap.clear() removes them from the map.
     */
    private val stopMarkers = mutableMapOf<String, Marker>()
    private var markers: List<Marker>? = null
    private var isMoving: Boolean = false
    /**
     * Becomes true only in the map-loaded callback and decides whether a camera move may show the
     * reset button.
     */
    private var mapLoaded: Boolean = false
    private var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null

    /**
     * The running stop-marker sync. It is cancelled before every replacement and whenever the user
     * starts moving the camera.
     */
    private var syncJob: Job? = null
    private var binding: FragmentTicketZoneBinding? = null
    private var googleMap: GoogleMap? = null
    private var networkProgress: NetworkProgressController? = null
    override fun isBackPressEnabled(): Boolean = false
    override fun showToolbar(): Boolean = false

    val swipeToRefreshEnabled: Boolean
        get() = false

    /**
     * Null once onDestroyView has released the binding.
     */
    override val mapView: MapView?
        get() = binding?.mapView

    /**
     * googleMap is stored before the binding check. loadMapData runs before mapController is
     * assigned, so a direct showZones call from it skips marker syncing, and the calls below make
     * up for that. A geography result is posted to the main looper and arrives after this
     * callback, when mapController is set, so that redraw re-adds the markers itself.
     */
    @SuppressLint("PotentialBehaviorOverride")
    private val mapReadyCallback: OnMapReadyCallback = OnMapReadyCallback { map ->
        googleMap = map
        val binding = binding ?: return@OnMapReadyCallback
        map?.let {
            with(map) {
                MapHelper.resetCameraToDefault(this)
                setInfoWindowAdapter(infoWindowAdapter)
                loadMapData()
                MapHelper.enableMyLocation(this, binding.root.context, false)
                MapHelper.applyDefaultUiSettings(this)
                MapHelper.enableMyLocation(this@with, binding.root.context, false)
                // Zero for now; updateMapPadding later pushes the top edge below the stops header.
                setPadding(0, 0, 0, 0)
                uiSettings.apply {
                    setAllGesturesEnabled(true)
                    isTiltGesturesEnabled = false
                    isCompassEnabled = true
                }
                // Always reports the map as ready and reads googleMap live, so it sees null after
                // onDestroyView.
                mapController = object : MapHelper.StopDetailsMapController {
                    override val map: GoogleMap?
                        get() = googleMap
                    override val isMapReady: Boolean
                        get() = true
                }
                // After every camera settle, restarts the stop-marker sync, replacing syncJob, and
                // turns back on the move-started listener that onResetCameraClick and onStop
                // switch off.
                setOnCameraIdleListener {
                    syncJob = MapHelper.syncStopMarkers(
                        lifecycleScope,
                        requireContext(),
                        mapController!!,
                        stopMarkers,
                        stopCoordinates()
                    )
                    MapHelper.applyDefaultUiSettings(this)
                    setCameraMoveListener(true)
                }
                syncJob = MapHelper.syncStopMarkers(
                    lifecycleScope,
                    binding.root.context, mapController!!,
                    stopMarkers,
                    stopCoordinates()
                )
                updateMarkers()

                // Hides the reset button and stops the progress indicator started in onCreateView;
                // from here on, camera moves may show the button.
                setOnMapLoadedCallback {
                    isMoving = false
                    binding.resetCameraButton.root.hide()
                    networkProgress?.cancel()

                    mapLoaded = true

                }
            }
        }
    }

    /**
     * Empty rings are skipped. Each polygon is geodesic and uses the same fill, stroke and width
     * as the circle zone.
     */
    private fun addPolygons(polygons: List<List<LatLng>>) {
        googleMap?.apply {
            polygons
                .filter(List<LatLng>::isNotEmpty)
                .forEach { polygon ->
                    addPolygon(
                        PolygonOptions()
                            .geodesic(true)
                            .fillColor(circleFillColor)
                            .strokeColor(circleStrokeColor)
                            .strokeWidth(circleStrokeWidth.toFloat())
                            .addAll(polygon)
                    )
                }
        }
    }
    private fun currentTicket(): TicketViewModel? = viewModel.ticket

    /**
     * Returns an empty list when there is no ticket or it has no stop areas.
     */
    private fun stopCoordinates(): List<LatLngCoordinate> {
        return currentTicket()?.stopAreas?.map { point ->
            // point är typen som har .latitude och .longitude
            LatLngCoordinate(point.latitude, point.longitude)
        } ?: emptyList()
    }

    /**
     * If the ticket has zone ids and isCityZoneMatch holds, or its circle is cuttable, the shapes
     * are fetched asynchronously; a cuttable circle is passed on as a CuttableCircle from its
     * origo and diameter. Otherwise the bundle's polylines, or null, go straight to showZones. A
     * fetch that fails never calls showZones, so no zone, stops or camera fit appear.
     */
    private fun loadMapData() {
        val ticket = currentTicket() ?: return
        val circleZone = ticket.circleZone
        val cuttableCircle = circleZone?.takeIf { it.isCuttable}?.let {
            CuttableCircle(it.origo, it.diameter)
        }
        val isCityZoneMatch = ticket.getZoneIds().isNotEmpty() && isCityZoneMatch(ticket)

        if ((isCityZoneMatch || cuttableCircle != null)) {
            AppContainer.geographyProvider.fetch(
                ticket.getZoneIds().filterNotNull(),
                cuttableCircle, ticket.id,
                object : ResultCallback<GeographyResult>() {
                    override fun onResult(result: DataResult<GeographyResult>) {
                        if(result.isSuccess()) {
                            // The result callback may arrive off the main thread, and map calls
                            // must run on it.
                            Handler(Looper.getMainLooper()).post {
                                showZones(result.data?.polygons)
                            }
                        }
                    }
                })
            // Returning here keeps the ticket from being drawn a second time without the fetched
            // polygons.
            return
        }
        val polylines = if (ticket.hasBoBBundle()) {
            ticket.boBBundleResponse?.bundle?.toPolylines()
        } else {
            null
        }
        showZones(polylines)
    }

    /**
     * True when the price model is not the configured city one, or the price id is not a city
     * zone. For example, a city price model with a null priceId gives false.
     */
    private fun isCityZoneMatch(ticket: TicketViewModel): Boolean =
        TicketConfig.INSTANCE.cityId != ticket.priceModelId ||
                ticket.priceId?.isNotCityZone() == true


    private fun setCameraMoveListener(enable: Boolean) {
        googleMap?.setOnCameraMoveStartedListener(when {
            enable -> GoogleMap.OnCameraMoveStartedListener(::onCameraMoveStarted)
            else -> null
        })
    }


    /**
     * Draws the circle, polygons and stop areas, adding each to one bounds builder. showBounds
     * records whether anything was included, because LatLngBounds.Builder.build() throws when
     * nothing was.
     */
    fun showZones(geographyPolygons: List<List<LatLng>>? = null) {
        val ticket = currentTicket() ?: return
        // Everything on the map is cleared first, so repeated calls, such as a later geography
        // result, do not stack overlays. Ticket and stop markers are then added again once the map
        // is set up.
        syncJob?.cancel()
        googleMap?.clear()
        stopMarkers.clear()
        mapController?.let { controller ->
            updateMarkers()
            syncJob = MapHelper.syncStopMarkers(
                lifecycleScope,
                requireContext(),
                controller,
                stopMarkers,
                stopCoordinates()
            )
        }
        var showBounds = false
        val boundsBuilder = LatLngBounds.Builder()
        // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not equal
        // ZERO. Cuttable circles are skipped here because they arrive as fetched polygons.
        ticket.circleZone?.let { core ->
            if (core.diameter.compareTo(BigDecimal.ZERO) != 0 && !core.isCuttable) {
                val circleOptions = MapHelper.createCircleOptions(
                    core, circleFillColor  ,
                    circleStrokeColor, circleStrokeWidth
                )
                googleMap?.addCircle(circleOptions)
                MapHelper.includeCircleInBounds(boundsBuilder, circleOptions)
                showBounds = true
            }
            }


        val hasPolygons = geographyPolygons?.isNotEmpty() == true
        if (hasPolygons) {
            val polygons = geographyPolygons.orEmpty()
            addPolygons(polygons)
            MapHelper.includePolygonsInBounds(boundsBuilder, polygons)
            showBounds = true
        }

        // Every stop area widens the bounds, even when no zone shape was drawn.
        ticket.stopAreas?.forEach {

                boundsBuilder.include(LatLng(it.latitude, it.longitude))
            showBounds = true
        }

        // With nothing included, bounds keeps its previous value, which may be null.
        if (showBounds) bounds = boundsBuilder.build()
        // If the bounds contain (0,0), for example because a stop reported 0.0/0.0, they are
        // replaced by the location settings bounds and the camera fit is forced on.
        val autoResize = bounds?.contains(LatLng(0.0, 0.0)) ?: false
        if (autoResize) bounds = AppContainer.locationSettings.bounds
        if (autoResize) showBounds = true

    // The padding depends on where the stops header sits, so it waits for layout. The listener
    // removes itself so it runs only once.
    view?.let { view ->
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            updateMapPadding(showBounds)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int,
                    right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int,
                    oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    updateMapPadding(showBounds)
                }
            })
        }
    }

    }

    /**
     * The top padding equals the header's bottom edge; a header at top 100 and height 48 gives
     * 148. The bounds are then fitted inside the remaining area with mapPadding as a margin.
     */
    private fun updateMapPadding(hasBounds: Boolean) {
        val binding = binding ?: return
        val map = googleMap ?: return

        map.setPadding(0, binding.stopsHeader.top + binding.stopsHeader.height, 0, 0)

        if (hasBounds) {
            bounds?.let { bounds ->
                val update = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding)
                MapHelper.moveCameraSafely(map, update)
            }
        }
    }

    /**
     * Null when there is no ticket. The markers are redrawn after each clear in showZones.
     */
    private fun updateMarkers(){
        googleMap?.let { map ->
            markers = currentTicket()?.addMarkers(map)
        }
        }

    /**
     * The reason is ignored, so any camera move cancels marker syncing.
     */
    private fun onCameraMoveStarted(reason: Int) {
        isMoving = true
        syncJob?.cancel()
        binding?.resetCameraButton?.root?.also { resetCameraButton ->
            with(ViewUtils) {
                // The button shows only once the map has loaded, so moves while it loads leave it
                // hidden.
                resetCameraButton.showIf(mapLoaded)
            }
        }
    }

    /**
     * Does nothing without bounds or a map. Map interactions and the move listener are turned off
     * so the animation itself does not bring the button back. The camera-idle listener turns the
     * listener on again and reapplies the default UI settings.
     */
    private fun onResetCameraClick(view: View?) {
        bounds?.let {bounds ->
            googleMap?.let { map ->
                MapHelper.disableMapInteractions(map)
                setCameraMoveListener(false)
                binding?.resetCameraButton?.root?.hide()
                isMoving = false
                MapHelper.animateToBounds(map, bounds, mapPadding)
            }
        }
    }


    /**
     * Colours, padding and infoWindowAdapter are set here before the map can be ready, because the
     * ready callback and showZones read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        showFragmentMessage(R.string.screen_ticket_map)

        val binding = FragmentTicketZoneBinding.inflate(inflater, container, false)

        val playServicesAvailable = MapHelper.checkPlayServicesAvailable(
            PlayServicesErrorView(
                infoText = binding.playServicesUpdateContainer.playServiceInfoText,
                updateButton = binding.playServicesUpdateContainer.playServiceUpdateButton,
                playServicesUpdateView = binding.playServicesUpdateContainer.root,
                activity = requireActivity()
            )
        )

        infoWindowAdapter = PinInfoWindowAdapter(binding.root.context)

        // Starts in the loading state, which stays until the map-loaded callback cancels it.
        networkProgress = NetworkProgressController(
            progressIndicator = binding.progressIndicator,
            loadingText = getString(R.string.map_search_loading_map),
            silent = true
        ).also { it.handleResult(DataResult.loading<Any>()) }

        // Toolbar och UI-uppdatering
        binding.nimToolbar.toolbar.apply {
            setTitle(binding.root.context.getString(R.string.ticket_zone_title))
            setupToolbarNavigation(this, false)
        }

        currentTicket()?.let {
            binding.titleStops.text = it.getDescription(binding.root.context)
        }

        // Färger och padding
        circleFillColor = ContextCompat.getColor(binding.root.context, R.color.circleZoneFill)
        circleStrokeColor = ContextCompat.getColor(binding.root.context, R.color.circleZoneStroke)
        circleStrokeWidth = binding.root.context.resources.getDimensionPixelSize(R.dimen.circle_zone_stroke_width)
        mapPadding = binding.root.context.resources.getDimensionPixelOffset(R.dimen.default_map_marker_padding)

        // Centrera-knapp
        binding.resetCameraButton.root.setOnClickListener { onResetCameraClick(it) }


        if (!playServicesAvailable) {
            setupMapView(binding, mapViewSavedInstanceState = savedInstanceState?.getBundle(MAP_VIEW_STATE))
        }

        this.binding = binding
        return binding.root
    }

 /**
  * The MapView receives onCreate with its nested saved state before the map is requested. The
  * request waits for layout and detaches its listener after the first pass.
  */
 private fun setupMapView(
        binding: FragmentTicketZoneBinding,
        mapViewSavedInstanceState: Bundle?
    ) {
        binding.mapView.onCreate(mapViewSavedInstanceState)
        binding.mapView.let { mapView ->
            if (ViewCompat.isLaidOut(mapView) && !mapView.isLayoutRequested) {
                // Map view already laid out - safe to request map now
                binding.mapView.getMapAsync(mapReadyCallback)
            } else {
                mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int, top: Int,
                        right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int,
                        oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)

                        binding.mapView.getMapAsync(mapReadyCallback)
                    }
                })
            }
        }
    }


    /**
     * Location display is turned off and the map cleared while the context is still available,
     * before super runs. Dropping googleMap and mapController makes later callbacks return early.
     */
    override fun onDestroyView() {
        val map = googleMap
        val ctx = context
        if (map != null && ctx != null) {
            MapHelper.disableMyLocation(map, ctx)
            map.clear()
        }
        googleMap = null
        mapController = null
        AppContainer.geographyProvider.close()
        binding = null
        super.onDestroyView()
    }

    /**
     * The MapView writes into its own bundle, which is stored under MAP_VIEW_STATE so onCreateView
     * can pass it back to setupMapView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.let { mapView ->
            var mapViewState = Bundle(outState)
            with (mapView) {
                onSaveInstanceState(mapViewState)
                outState.putBundle(MAP_VIEW_STATE, mapViewState)
            }
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * The move listener comes back at the next camera idle.
     */
    override fun onStop() {
        setCameraMoveListener(false)
        isMoving = false
        super.onStop()
    }




}
