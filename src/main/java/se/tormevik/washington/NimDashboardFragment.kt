/*
 * Shows the dashboard: a map with interactions turned off, behind a bottom sheet that holds the
 * from and to search fields and the list of previous journeys. The map is built in a chain of
 * steps. setupViews creates the MapView and asks for the map. mapReadyCallback stores and styles
 * it, then waits for layout to run updateMapPadding. updateMapPadding positions the camera and
 * only then builds the MapControlsAnimator in setupBottomSheet. Location updates move the camera
 * only after the map-loaded callback sets mapReady and while the sheet is collapsed. binding,
 * googleMap and bottomSheetController are cleared in onDestroyView, so every use of them is
 * null-safe, and each fragment lifecycle step is forwarded to the MapView.
 */
package se.tormevik.washington

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.databinding.FragmentNimDashboardBinding
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.AppModule
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.search.SearchPointKind
import se.tormevik.washington.search.SearchScreen
import se.tormevik.washington.search.SearchViewModel
import se.tormevik.washington.uiextension.IDashboardUiExtension
import se.tormevik.washington.uiextension.MapScreenHost
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.MapControlsAnimator
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.view.styleHint
import se.ostgotatrafiken.washington.R
import java.util.concurrent.atomic.AtomicReference

/**
 * Also acts as the MapScreenHost for dashboard UI extensions, handing them its containers, map and
 * controls; each getter returns null while no view exists.
 */
class NimDashboardFragment : LocationFragment(), MapScreenHost {
    private val navigationId: Int
    /**
     * Non-null only from onCreateView to onDestroyView.
     */
    private var binding: FragmentNimDashboardBinding? = null
    /**
     * Created only in setupBottomSheet, after the map is ready and laid out. Until then, both
     * `isSheetExpanded == true` and `isSheetExpanded == false` evaluate to false, so code guarded
     * by either does nothing.
     */
    private var bottomSheetController: MapControlsAnimator? = null

    // set once the map has finished loading
    private val mapReady: AtomicReference<Boolean>
    /**
     * Set while an animateCamera call started by moveCameraToLocation is running, and cleared by
     * its finish or cancel callback, so overlapping location updates do not stack animations.
     */
    private var cameraAnimating: Boolean
    /**
     * Assigned in mapReadyCallback and cleared in onDestroyView.
     */
    private var googleMap: GoogleMap?

    private val mapReadyCallback: OnMapReadyCallback
    /**
     * Rebuilt for each view in onCreateView and dropped in onDestroyView, while
     * previousJourneyListener lives as long as the fragment.
     */
    private var previousJourneysAdapter: PreviousJourneyAdapter?
    private val previousJourneyListener: PreviousJourneyAdapter.PreviousJourneyListener
    /**
     * Starts true only for a user who is not logged in and has an empty item id; onResume then
     * requests location once and clears it.
     */
    private var firstResume: Boolean
    /**
     * Follows the view lifecycle through attach, resume, bind, unbind, detach, stop and onDestroy
     * calls made from this fragment.
     */
    private val uiExtension: IDashboardUiExtension = AppModule.dashboardUiExtensions
    private val informationViewModel: InformationViewModel by activityViewModels()
    private val dashboardViewModel: JourneySearchViewModel by activityViewModels()
    /**
     * The view models are activity-scoped, so the search points and modes set here are read by the
     * screens this fragment navigates to.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val viewModel: ScreenViewModel by activityViewModels()

    override fun getHostActivity(): FragmentActivity {
        return requireActivity()
    }

    override fun usesCustomToolbar(): Boolean {
        return true
    }

    /**
     * The extension gets the first chance at the back press. While the sheet is expanded the press
     * is always consumed, and if the base class does not handle it, the sheet closes back to the
     * dashboard. With the sheet collapsed or not yet built, false is returned so default back
     * handling runs.
     */
    override fun onBackPressed(): Boolean {
        if (uiExtension.handleBackPress()) return true
        if (bottomSheetController?.isSheetExpanded == true) {
            val goToDashboard = !super.onBackPressed()
            if (goToDashboard) {
                showToast(R.string.category_map_search, R.string.action_map_action, R.string.label_map_search_cancelled)
                showDashboard(true)
            }
            return true
        }
        return false
    }

    /**
     * Used when a REQUEST_SEARCH result comes back.
     */
    private fun resetToDashboard() {
        showFragmentMessage(R.string.screen_dashboard)
        bottomSheetController?.resetControls()
        uiExtension.stop()
    }

    /**
     * hideToolbar chooses between hiding the map controls and resetting them. The camera-idle
     * listener is cleared and the extension detached, so neither reacts while the dashboard is
     * shown.
     */
    private fun showDashboard(hideToolbar: Boolean) {
        showFragmentMessage(R.string.screen_dashboard)
        viewModel.setDashboardVisible(true)
        setEdgeToEdge(true, true)
        if (hideToolbar) {
            bottomSheetController?.hideMapControls(false, true)
        } else {
            bottomSheetController?.resetControls()
        }
        googleMap?.setOnCameraIdleListener(null)
        uiExtension.detach(this)
        binding?.mapOverlay?.let { ViewUtils.show(it) }
        binding?.header?.nonMapModeHeader?.let { ViewUtils.show(it) }
    }

    /**
     * Must run after binding and previousJourneysAdapter are set, because it attaches the adapter
     * to the list.
     */
    private fun setupViews(binding: FragmentNimDashboardBinding, savedInstanceState: Bundle?) {
        ViewUtils.markAsHeading(binding.searchFieldsHeader)
        ViewUtils.markAsHeading(binding.previousJourneysHeader)

        binding.composeTestingButton.apply {
            setContent {
                NimDashboardComposable(
                    composeView = this,
                    fragment = this@NimDashboardFragment
                )
            }
        }
        binding.previousJourneysList.layoutManager = LinearLayoutManager(binding.previousJourneysList.context)
        binding.previousJourneysList.adapter = previousJourneysAdapter
        (binding.previousJourneysList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // When location is ready, the camera moves only if both the map and a last location exist.
        // Otherwise location is requested instead.
        binding.myPositionButton.root.setOnClickListener(View.OnClickListener {
            if (isLocationReady()) {
                val lastLocation: Location? = lastLocation

                googleMap?.let { gMap ->
                    lastLocation?.let {
                        MapHelper.moveCameraToPosition(gMap, LatLng(it.latitude, it.longitude), DEFAULT_ZOOM, false)
                    }
                }
            } else {
                requestLocation(false, true)
            }
        })

        val myPositionFab = binding.myPositionButton.root
        myPositionFab.tag = "MyPositionButton"

        val infoTextView = binding.playServicesUpdateContainer.playServiceInfoText
        val infoView = binding.playServicesUpdateContainer.playServiceUpdateButton
        val infoFrameLayout = binding.playServicesUpdateContainer.container
        // The map is created and requested only when updateLocationInfoView returns false.
        // Otherwise getMapAsync is never called and googleMap stays null for the life of this
        // view.
        if (!updateLocationInfoView(infoTextView, infoView, infoFrameLayout)) {
            var savedMapState: Bundle? = null
            savedInstanceState?.let {
                // Restores the MapView's own state saved under MAP_VIEW_KEY in
                // onSaveInstanceState.
                savedMapState = savedInstanceState.getBundle(MAP_VIEW_KEY)
            }
            binding.mapView.onCreate(savedMapState)
            binding.mapView.getMapAsync(mapReadyCallback)
        }
        setupSearchFields(binding)
        // Paired with removeLocationListener in onDestroyView.
        addLocationListener(locationCallback)

        binding.messageView.setOnUpdateButtonClickedListener {
            showToast(R.string.category_inbox, R.string.action_selected, R.string.label_update_application)
            // The store page is opened only while the activity is not finishing.
            if (!requireActivity().isFinishing) {
                AppUtils.openOwnPlayStorePage(requireActivity())
            } else {
                Logger.verbose(TAG, "Couldn't open update page since activity is either null or finishing")
            }
        }
    }

    /**
     * Does nothing without a binding. Map padding uses defaultSheetHeight at the top and the sheet
     * height at the bottom. onExpandedStateChanged enables backPressedCallback only while the
     * sheet is expanded, which is when onBackPressed has work to do.
     */
    private fun setupBottomSheet() {
        binding?.let { nonNull ->
            MapControlsAnimator(
                mapInstanceFetcher = { googleMap },
                buttons = listOf(nonNull.myPositionButton.root),
                bottomSheet = BottomSheetBehavior.from(nonNull.dashboardBottomNestedScrollView),
                mapOverlay = nonNull.mapOverlay,
                mapFrame = nonNull.mapView,
                topPadding = defaultSheetHeight,
                bottomPadding = nonNull.getSheetHeight(),
                zoom = DEFAULT_ZOOM,
                excludingTooltips = listOf(),
                locationBaseFragment = this,
                onExpandedStateChanged = { show -> backPressedCallback.isEnabled = show }
            ).also {
                bottomSheetController = it
                val topView = nonNull.header.nonMapModeHeader
                // The header is registered as the bottom view with no animation, and the sheet as
                // the top view, which slides.
                it.addBottomView(topView, MapControlsAnimator.AnimationMode.NONE)
                val bottomSheet = nonNull.dashboardBottomNestedScrollView
                it.addTopView(bottomSheet, MapControlsAnimator.AnimationMode.SLIDE)

                // A tap on the overlay takes one of three paths: map search when enabled, the
                // vehicle map screen when the stored vehicle type is not Old, and otherwise the
                // extension's own vehicle map.
                nonNull.mapOverlay.setClickable(true)
                nonNull.mapOverlay.setOnClickListener({ v: View? ->
                    if (AppContainer.isMapSearchEnabled()) {
                        val hasLocation = lastLocation != null
                        // Example: with no last location, the from point is null, the mode is FROM
                        // and setIsFrom(true) is passed. With a location, from is my location and
                        // the user picks the destination (TO).
                        searchViewModel.setFromPoint(if (lastLocation == null) null else TravelPointViewModel.myLocation())
                        searchViewModel.setToPoint(null)
                        searchViewModel.isReady = true
                        val mode = if (hasLocation) SearchPointKind.TO else SearchPointKind.FROM
                        searchViewModel.searchMode = mode
                        searchViewModel.selectionPurpose = SearchScreen.JOURNEY_SEARCH

                        val labelRes = R.string.label_map_search_opened_from_dashboard
                        showToast(R.string.category_map_search, R.string.action_map_action, labelRes)
                        val dashboardAction = DashboardNavigation.toMapSearch()
                            .setFromDashboard(true)
                            .setIsFrom(mode == SearchPointKind.FROM)
                        navigateToDestination(navigationId, dashboardAction)
                    } else if (AppContainer.dataStoreProvider.fpkVehicleType.value
                        != SharedPrefsAppDataStorage.VehicleOnMapType.Old
                    ) {
                        val directions = DashboardNavigation.toVehicleOnMap().also { action ->
                            with(AppModule) {
                                action.arguments.putVehicleMapArgs(
                                    AppContainer.dataStoreProvider.fpkVehicleType.value
                                )
                            }
                        }
                        navigateToDestination(navigationId, directions)
                    } else {
                        uiExtension.openVehicleMap(this, viewLifecycleOwner.lifecycleScope)
                    }
                })
            }
        }
    }

    /**
     * Called from doOnLayout, so the view and sheet have sizes when padding is computed. The
     * listener reapplies padding on later sheet layouts, but only while the sheet is collapsed, so
     * an expanded sheet does not push the map camera around.
     */
    private fun updateMapPadding() {
        binding?.let { binding ->
            googleMap?.let { map ->
                map.setPadding(
                    0, defaultSheetHeight, 0, binding.getSheetHeight()
                )
                binding.dashboardBottomNestedScrollView.addOnLayoutChangeListener({ v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                    if (bottomSheetController?.isSheetExpanded == false) map.setPadding(
                        0,
                        defaultSheetHeight,
                        0,
                        binding.getSheetHeight()
                    )
                })
                val lastLocation: Location? = lastLocation
                // Without a known location the camera goes to the default view; otherwise it jumps
                // to the last location at DEFAULT_ZOOM.
                if (lastLocation == null) {
                    MapHelper.resetCameraToDefault(map)
                } else {
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), DEFAULT_ZOOM
                    )
                    MapHelper.moveCameraSafely(map, cameraUpdate)
                }
                // Building the controller last means it never exists before the map does.
                setupBottomSheet()
            }
        }
    }

    private fun setupSearchFields(binding: FragmentNimDashboardBinding) {
        // Tapping from opens search in FROM mode and tapping to opens it in TO mode; see
        // openJourneySearch.
        binding.fromField.setOnClickListener(View.OnClickListener { v: View? -> openJourneySearch(true) })
        binding.toField.setOnClickListener(View.OnClickListener { v: View? -> openJourneySearch(false) })

        // Keeps the from and to labels the same width so the two fields line up.
        AppUtils.matchWidths(
            binding.bottomContainer, binding.fromLabel, binding.toLabel
        )
        updateContentDescriptions(binding)
    }

    /**
     * Each description combines the field's current text and its hint, so it must be rerun
     * whenever the text changes, as the location observer does.
     */
    private fun updateContentDescriptions(binding: FragmentNimDashboardBinding) {
        val resources: Resources = binding.fromFieldText.getResources()
        binding.fromFieldText.contentDescription = resources.getString(
            R.string.content_description_dashboard_from_field,
            binding.fromFieldText.text,
            binding.fromFieldText.hint
        )

        binding.toFieldText.contentDescription = binding.toFieldText.resources.getString(
            R.string.content_description_dashboard_to_field,
            binding.toFieldText.text,
            binding.toFieldText.hint
        )
    }

    private fun moveCameraToLocation(position: Location?) {
        // The call is skipped for a null position, a missing map, or while an earlier animation
        // runs. Example: two updates arriving within one animation move the camera only to the
        // first.
        if (position != null && googleMap != null && !cameraAnimating) {
            cameraAnimating = true
            googleMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(position.getLatitude(), position.getLongitude()), DEFAULT_ZOOM
                ), object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        cameraAnimating = false
                    }

                    override fun onCancel() {
                        cameraAnimating = false
                    }
                })
        }
    }

    val isFragmentSearchEnabled: Boolean = true

    /**
     * Shows the empty-list view when empty is true. onCreateView starts it as true until the
     * previous-journeys observer delivers a list.
     */
    private fun applyStatusVisibility(empty: Boolean) {
        binding?.let {
            with(ViewUtils) {
                it.previousJourneysEmptyView.constraintRoot.setVisible(empty)
            }
        }
    }

    /**
     * Opens the selection of from and to points.
     *
     * @param from true when the from field was tapped, false for the to field
     */
    private fun openJourneySearch(from: Boolean) {
        showFragmentMessage(R.string.screen_select_from_and_to)

        // Tapping the to field with location services on prefills from with my location; tapping
        // from leaves it empty. Both points start cleared of any earlier choice.
        dashboardViewModel.resetSearch()
        searchViewModel.setFromPoint(
            if (!from && isLocationServiceOn()) TravelPointViewModel.myLocation() else null
        )
        searchViewModel.setToPoint(null)
        searchViewModel.isReady = true
        searchViewModel.searchMode = if (from) SearchPointKind.FROM else SearchPointKind.TO
        searchViewModel.selectionPurpose = SearchScreen.JOURNEY_SEARCH
        val dashboardAction = DashboardNavigation.toSelectPoints()
        navigateToDestination(navigationId, dashboardAction)
    }

    override fun shouldTrackScreen(): Boolean {
        // Screens are tracked whenever the sheet is not expanded, including before the controller
        // exists.
        return bottomSheetController?.isSheetExpanded != true
    }

    /**
     * These containers are where the UI extension places its views; all return null once the view
     * is destroyed.
     */
    override fun getTopContainer(): RelativeLayout? {
        return binding?.mapFrameWrapper
    }

    override fun getBottomContainer(): RelativeLayout? {
        return binding?.extensionBottomContainer
    }

    override fun getContainer(): ConstraintLayout? {
        return binding?.root
    }

    override fun getSecondaryContainer(): RelativeLayout? {
        return binding?.extensionTopContainer
    }

    override fun setLoading(loading: Boolean) {
        if (loading) binding?.myPositionButton?.root?.show()
        else binding?.myPositionButton?.root?.hide()
    }

    override fun getViewHost(): MapControlsAnimator? {
        return bottomSheetController
    }

    override fun setTitleRes(resId: Int) {
        showFragmentMessage(resId)
    }

    override fun getMap(): GoogleMap? {
        return googleMap
    }

    /**
     * Only marks the dashboard as hidden in the shared view model.
     */
    override fun dismiss() {
        viewModel.setDashboardVisible(false)
    }

    override val destinationId: Int
        get() = navigationId

    override fun getAppContext(): Context {
        return requireContext()
    }

    override val mapView: MapView?
        get() {
            return binding?.mapView
        }

    override fun showMessage(anchorView: View, message: String) {
        // The snackbar is shown with the my-position button as its extra view argument.
        ViewUtils.showErrorSnackbar(anchorView.context, anchorView, message, binding?.myPositionButton?.root)
    }

    override fun getChildViews(): Array<View>? {
            val binding = binding ?: return null
            return arrayOf(
                binding.header.nonMapModeHeader,
                binding.mapOverlay,
                binding.messageView
            )
        }

    /**
     * Order matters: binding and the adapter exist before setupViews, and the extension is
     * attached before setupViews and resumed after it.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, parent, savedInstanceState)
        val view: FragmentNimDashboardBinding = FragmentNimDashboardBinding.inflate(inflater, parent, false)
        binding = view
        previousJourneysAdapter = PreviousJourneyAdapter(previousJourneyListener)
        applyStatusVisibility(true)
        uiExtension.attach(this, viewLifecycleOwner.lifecycleScope)

        setupViews(view, savedInstanceState)
        uiExtension.resume()
        view.toFieldText.styleHint()
        view.fromFieldText.styleHint()

        // Compares the root's old and new heights. On the first layout the old height is 0, so the
        // peek height is always set then.
        view.root.addOnLayoutChangeListener(View.OnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            val availableHeight = oldBottom - oldTop
            val newAvailableHeight = bottom - top

            // calculate if we should adjust the peek height
            if (availableHeight != newAvailableHeight) {
                // Peek height is half the new height; for example, a root shrinking from 1600 px
                // to 1200 px gives a peek of 600 px.
                BottomSheetBehavior.from<NestedScrollView>(view.dashboardBottomNestedScrollView)
                    .setPeekHeight(newAvailableHeight / 2)
            }
        })

        informationViewModel.infoObjectsLiveData.observe(viewLifecycleOwner) { messages: List<InfoObjectViewModel> ->
            this.showMessageList(messages)
        }

        // The host activity must be a LocationPermissionActivity, or this cast throws.
        val activity = requireActivity() as LocationPermissionActivity
        activity.getLocationObservable().observe(viewLifecycleOwner) { location: Location? ->
            if (mapReady.get() && bottomSheetController?.isSheetExpanded == false) {
                moveCameraToLocation(location)
            }
            binding?.let {
                // An empty from field is filled with the current-position text, and its
                // description is refreshed to match.
                if (it.fromFieldText.text.isEmpty()) {
                    it.fromFieldText.text = it.fromFieldText.resources.getString(R.string.current_position)
                    updateContentDescriptions(it)
                }
            }
        }

        return binding?.root
    }

    private val locationCallback: LocationPermissionActivity.LocationStateListener =
        object : LocationPermissionActivity.LocationStateListener {
            // Only onLocationOn acts: it turns on the map's my-location layer, and only once the
            // map has loaded.
            override fun onLocationUnavailable() {
            }

            override fun onLocationOff() {
            }

            override fun onLocationOn() {
                if (mapReady.get()) {
                    googleMap?.let { map ->
                        context?.let {
                            MapHelper.enableMyLocation(map, it, false)
                        }
                    }
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in setupViews, then drops the view-bound references so
        // nothing keeps the old view alive.
        removeLocationListener(locationCallback)
        googleMap = null
        bottomSheetController = null
        binding = null
        previousJourneysAdapter = null
        uiExtension.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_SEARCH results are handled; any other request code is ignored.
        if (requestCode == REQUEST_SEARCH) {
            resetToDashboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new list replaces the adapter's contents and toggles the empty view.
        dashboardViewModel.previousJourneysObservable.observe(viewLifecycleOwner) { dataManagers: List<PreviousJourney> ->
            previousJourneysAdapter?.submitList(dataManagers)
            applyStatusVisibility(dataManagers.isEmpty())
        }
    }

    override fun onStart() {
        super.onStart()
        // bind and unbind pair the extension with onStart and onStop.
        uiExtension.bind(this)
        binding?.mapView?.onStart()
        showFragmentMessage(R.string.screen_dashboard)
    }

    override fun onResume() {
        super.onResume()
        // A journey link leaves its search proposal: its results open, where it is resolved and searched.
        if (dashboardViewModel.journeySearchProposalUri != null) navigateToDestination(navigationId, DashboardNavigation.toJourneySuggestions())
        // Runs at most once per fragment instance, requesting location on the first resume only.
        if (firstResume) {
            firstResume = false
            requestLocation(true, false)
        }
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        // The MapView is paused before the fragment and stopped before it in onStop, mirroring
        // start and resume, where it follows the fragment.
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        // Favourites are reloaded each time the screen stops.
        dashboardViewModel.loadFavourites()
        uiExtension.unbind(this)
        binding?.mapView?.onStop()
        super.onStop()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        binding?.mapView?.let {
            // The MapView writes into a new Bundle built from outState, and that bundle is stored
            // under MAP_VIEW_KEY for setupViews to read back.
            val mapViewState = Bundle(outState)
            it.onSaveInstanceState(mapViewState)
            outState.putBundle(MAP_VIEW_KEY, mapViewState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    private fun showMessageList(messages: List<InfoObjectViewModel>) {
        // Only the first message whose action is "update" is used.
        val updateMessage = messages.firstOrNull { it: InfoObjectViewModel ->
            it.action == "update"
        }

        // The message view shows an update message only while the sheet is not expanded; in every
        // other case it is hidden.
        if (updateMessage != null && bottomSheetController?.isSheetExpanded != true) {
            binding?.messageView?.let { ViewUtils.show(it) }
            binding?.messageView?.setMessage(updateMessage.detailedText)
        } else {
            binding?.messageView?.let {
                with(ViewUtils) { it.setVisible(false) }
            }
        }
    }

    companion object {
        private val TAG: String = NimDashboardFragment::class.java.simpleName

        /**
         * Default zoom level for the user location when animating to a location
         */
        const val DEFAULT_ZOOM = 15f

        private const val APP_NAME = "washington"

        private const val DEFAULT_MAP_IMAGE = "default_map.png"

        /**
         * Key shared by onSaveInstanceState and setupViews for the MapView state.
         */
        private const val MAP_VIEW_KEY = "mapView"

        /**
         * Request code checked in onActivityResult.
         */
        private const val REQUEST_SEARCH = 2
    }

    /**
     * Fields without initializers at their declaration get their values here, including the
     * listener and map callback that refer back to this fragment.
     */
    init {
        mapReady = AtomicReference(false)
        this.navigationId = R.id.nimDashboardFragment
        previousJourneysAdapter = null
        previousJourneyListener = object : PreviousJourneyAdapter.PreviousJourneyListener {
            override fun onItemClicked(previousJourney: PreviousJourney) {
                // The analytics label records whether the tapped journey was a favourite.
                AppContainer.getAnalytics().trackEventWithValue(
                    R.string.category_journeys,
                    R.string.action_search,
                    if (previousJourney.isFavourite) R.string.label_search_from_previous_journey_favourite else R.string.label_search_from_previous_journey_non_favourite
                )
                dashboardViewModel.swapAndSearchFavourite(previousJourney)
                // The timing update runs on the Default dispatcher in the view's lifecycle scope,
                // so it is cancelled if the view is destroyed; navigation does not wait for it.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    AppContainer.previousJourneyRepository.updateJourneyTiming(previousJourney)
                }
                navigateToDestination(
                    R.id.nimDashboardFragment,
                    DashboardNavigation.toJourneySuggestions()
                )
            }

            override fun onFavouriteClicked(previousJourney: PreviousJourney) {
                // The view model receives a copy with the flag flipped; the list item itself is
                // not changed.
                val isFavourite = !previousJourney.isFavourite
                dashboardViewModel.selectPreviousJourney(previousJourney.copy(isFavourite = isFavourite))
            }
        }
        firstResume = !AppContainer.appDataStorageProvider.isLoggedIn() && AppContainer.dataProvider.getItemId().isEmpty()
        cameraAnimating = false
        googleMap = null
        mapReadyCallback = OnMapReadyCallback { gMap: GoogleMap ->
            googleMap = gMap
            // The map is display-only; taps reach the overlay's click handler instead.
            MapHelper.disableMapInteractions(gMap)

            // all view settings must be applied when binding is ready
            binding?.let { binding ->
                gMap.clear()
                MapHelper.applyMapStyle(binding.mapView.context, gMap)

                // Padding and the bottom sheet need measured views, so they wait for the MapView's
                // layout.
                binding.mapView.doOnLayout { updateMapPadding() }

                MapHelper.enableMyLocation(gMap, binding.mapView.context, false)

                // only do location stuff after map is ready
                gMap.setOnMapLoadedCallback {
                    // googleMap is checked because the view may be destroyed before the map
                    // finishes loading. Only then is mapReady set and the camera moved to the last
                    // location.
                    if (googleMap != null) {
                        mapReady.set(true)
                        val lastLocation: Location? = lastLocation
                        moveCameraToLocation(lastLocation)
                    }
                }
            }
        }
    }
}
