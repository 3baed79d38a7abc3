/*
 * Lets the user pick a stop marker on a GoogleMap, choose that stop's transit lines in a bottom
 * sheet, and see those routes and live vehicles drawn. A stop click runs loadLines, whose results
 * pass through updateLines, setupLinesAdapter and buildLinesList, which split the lines into three
 * tabs kept in linesByTab. Ticking lines runs onLinesSelected, which saves the choice to the
 * shared selection store and draws or removes polylines through applyLines and
 * VehicleMapController. The sheet callback and the button listeners switch between the select-stop
 * prompt, the line list and the subscribe view. bottomSheetBehavior stays null until the sheet's
 * first posted layout, so earlier state changes are skipped.
 */
package se.tormevik.washington

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.model.CombinedRoutes
import app.map.model.LineModel
import app.map.model.LineRouteModel
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.LinePathRepository
import se.tormevik.washington.data.dataprovider.VehicleOnMapSelectionStore
import se.tormevik.washington.data.model.StopDetails
import se.tormevik.washington.data.model.StopSelection
import se.tormevik.washington.data.model.TransitLine
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.MapVehicleHeader
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.vehicleonmap.VehicleMapController
import se.tormevik.washington.vehicleonmap.bottomsheet.CheckableImageView
import se.tormevik.washington.vehicleonmap.bottomsheet.SpacingDecoration
import se.tormevik.washington.vehicleonmap.bottomsheet.SubscribeView
import se.tormevik.washington.vehicleonmap.bottomsheet.VehicleLineAdapter
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType
import se.tormevik.washington.vehicleonmap.signalr.VehicleType

/**
 * Owns the bottom-sheet UI: the stop/line selection flow, line tabs and
 * subscribe/buttons view, the map-header legend and the vehicle markers on
 * the map.
 */
class VehicleBottomSheetController(
    rootView: ViewGroup,
    configuration: VehicleOnMapConfiguration,
    private val onError: (String) -> Unit,
    private val onBottomSheetVisibilityChange: (Boolean) -> Unit
) {
    private val linesList: RecyclerView = rootView.findViewById(R.id.listOfLines)
    private val startTabContainer: LinearLayout =
        rootView.findViewById(R.id.startTabContainer)
    private val middleTabContainer: LinearLayout =
        rootView.findViewById(R.id.middleTabContainer)
    private val endTabContainer: LinearLayout =
        rootView.findViewById(R.id.rightTabContainer)
    private val subscribeView: SubscribeView = rootView.findViewById(R.id.subscribeView)
    private val selectStopView: LinearLayout = rootView.findViewById(R.id.selectStopView)
    private val noLinesFound: TextView = rootView.findViewById(R.id.noLinesFound)
    private val stationName: TextView = rootView.findViewById(R.id.stationName)
    private val mapVehicleHeader: MapVehicleHeader =
        rootView.findViewById(R.id.mapVehicleHeader)
    private val startIcon: CheckableImageView = rootView.findViewById(R.id.startIcon)
    private val middleIcon: CheckableImageView = rootView.findViewById(R.id.middleIcon)
    private val endIcon: CheckableImageView = rootView.findViewById(R.id.endIcon)
    private val showOnMapButton: Button = rootView.findViewById(R.id.showOnMapButton)
    private val changeLinesButton: Button = rootView.findViewById(R.id.changeLinesButton)
    private val bottomSheetView: View = rootView.findViewById(R.id.vehicleOnMapBottomSheet)

    /**
     * The configuration members are used under these local names: style resolves tabs and
     * subtypes, signalRHandler is passed wherever a line's subtype is resolved, and
     * signalRConnection maps a subtype to a vehicle type.
     */
    private val lineTabResolver = configuration.style
    private val lineTypeSource = configuration.signalRHandler
    private val vehicleTabs = configuration.layer
    private val vehicleTypeResolver = configuration.signalRConnection
    private val vehicleIcons = configuration.vehicleIcon

    private val loadingState = NetworkProgressController(
        rootView.findViewById(R.id.progressIndicator),
        rootView.context.getString(R.string.loading_lines)
    )

    // Shared controller selection data
    private val selectedLinesCache = VehicleOnMapSelectionStore.getInstance()
    /**
     * Filled only by buildLinesList, with one entry per tab; for grouped tabs it holds one
     * representative line per subtype. It is never cleared, so after the first stop it is never
     * empty, and refreshLines and hasSingleTabLine rely on that.
     */
    private val linesByTab = mutableMapOf<VehicleTab, List<TransitLine>>()

    /**
     * Owns the markers and polylines on the map; this class tells it which routes to draw, remove
     * or select.
     */
    private val mapController = VehicleMapController(configuration, onError)
    /**
     * Null until the posted block at the end of init runs, so every state change made through it
     * before then does nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var selectedStop: StopDetails? = null
    private var linesAdapter: VehicleLineAdapter? = null
    /**
     * All lines of the currently loaded stop. linesForTab and routesForLine read it, so it must be
     * set before the tabs are built.
     */
    private var currentLines: List<TransitLine> = emptyList()

    /** True from bindMap until reset. */
    var isAttached = false
        private set

    /**
     * Sets tab headers and icons from the configuration, wires the buttons, then waits for each
     * view's layout before hiding or animating it, because the height these steps use is zero
     * until the view has been measured.
     */
    init {
        rootView.findViewById<TextView>(R.id.startTabHeader)
            .setText(vehicleTabs.start.headerRes)
        rootView.findViewById<TextView>(R.id.middleTabHeader)
            .setText(vehicleTabs.defaultTab.headerRes)
        rootView.findViewById<TextView>(R.id.rightTabHeader)
            .setText(vehicleTabs.end.headerRes)
        startIcon.setImageResource(vehicleIcons.vehicleTabStartId)
        middleIcon.setImageResource(vehicleIcons.vehicleTabMiddleId)
        endIcon.setImageResource(vehicleIcons.vehicleTabEndId)
        subscribeView.setButtonsView(rootView, vehicleIcons.lineColorId)

        // Setup views and listeners
        startIcon.setOnClickListener {
            // Each tab icon updates the checked state first and then swaps the adapter's lines for
            // that tab's lines.
            setCheckedTab(vehicleTabs.start)
            showTabLines(vehicleTabs.start)
        }
        middleIcon.setOnClickListener {
            setCheckedTab(vehicleTabs.defaultTab)
            showTabLines(vehicleTabs.defaultTab)
        }
        endIcon.setOnClickListener {
            setCheckedTab(vehicleTabs.end)
            showTabLines(vehicleTabs.end)
        }
        showOnMapButton.setOnClickListener {
            // Collapsing first lets the collapse callback settle the views; showStopLinesState is
            // then applied as well, so the change-lines button shows at once.
            collapseBottomSheet()
            showStopLinesState()
            trackLineSelection()
        }
        changeLinesButton.setOnClickListener {
            // Reopens the sheet and shows the subscribe view and show-on-map button only when at
            // least one line is selected.
            showBottomSheet()
            updateSelectionButtons()
        }
        linesList.addItemDecoration(
            SpacingDecoration(rootView.context, R.dimen.vehicle_list_item_offset)
        )

        // Set initial states for views
        if (mapVehicleHeader.isLaidOut && !mapVehicleHeader.isLayoutRequested) {
            // Moves the header up by its full height while hiding it, so setHeaderVisible can
            // later bring it in from above. For example, a 120 px header ends at translationY
            // -120.
            mapVehicleHeader.post {
                mapVehicleHeader.visibility = View.GONE
                mapVehicleHeader.translationY = -mapVehicleHeader.height.toFloat()
            }
        } else {
            mapVehicleHeader.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed at once so this runs only on the first layout pass, not on every
                    // later relayout.
                    mapVehicleHeader.removeOnLayoutChangeListener(this)
                    mapVehicleHeader.post {
                        mapVehicleHeader.visibility = View.GONE
                        mapVehicleHeader.translationY = -mapVehicleHeader.height.toFloat()
                    }
                }
            })
        }
        if (selectStopView.isLaidOut && !selectStopView.isLayoutRequested) {
            // Slides the select-stop prompt up from below with a short delay once its height is
            // known.
            selectStopView.post { animateSelectStop(true) }
        } else {
            selectStopView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    selectStopView.removeOnLayoutChangeListener(this)
                    selectStopView.post { animateSelectStop(true) }
                }
            })
        }

        // Execute params change when it is laid out
        bottomSheetView.post {
            // Runs after layout, when BottomSheetBehavior.from can find the behavior on the
            // laid-out sheet. The callback is attached before the behavior is stored.
            expandBottomSheet()
            BottomSheetBehavior.from(bottomSheetView).run {
                addBottomSheetCallback(bottomSheetCallback)
                bottomSheetBehavior = this
            }
        }
    }

    fun pauseUpdates() {
        // Suspends the map controller's updates; reset passes false to lift this again.
        mapController.setSuspended(true)
    }

    /**
     * Must run before the user can interact with markers. If a saved selection with a named stop
     * exists, it is restored and the stop-lines view shown; otherwise the selection views are
     * hidden.
     */
    fun bindMap(map: GoogleMap, coroutineScope: CoroutineScope) {
        isAttached = true
        mapController.attachMap(map)
        if (restoreSelection(coroutineScope)) {
            showStopLinesState()
        } else {
            hideSelectionViews()
        }
        map.setOnMarkerClickListener { marker ->
            onMarkerClicked(marker, coroutineScope)
            // Returning true consumes the click, so the map's default marker behaviour (centering
            // the camera and opening the info window) does not run.
            true
        }
        map.setOnMapClickListener {
            onMapClicked()
        }
    }

    /**
     * Undoes bindMap: clears the attached flag, lifts the suspension, hides every selection view,
     * collapses the sheet and drops the header's translation listener.
     */
    fun reset() {
        isAttached = false
        mapController.setSuspended(false)
        hideSelectionPanel()
        collapseBottomSheet()
        setTranslationYListener(null)
    }

    /**
     * Handles back navigation for this panel. Returns whether the event was
     * consumed; when not, the caller should let the rest of the hierarchy
     * handle it.
     */
    fun onBackPressed(): Boolean {
        mapVehicleHeader.setHeaderVisible(false)
        // The first two cases apply when the selection UI is open (buttons shown with the sheet
        // not collapsed, or an expanded sheet with the buttons hidden): they record the selection
        // count and collapse the sheet. Any other state resizes the sheet, clears the route
        // polylines and leaves the event to the caller.
        when {
            // Back press when the subscribe view and line-select view is shown
            showOnMapButton.isVisible && bottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED -> {
                trackLineSelection()
                collapseBottomSheet()
                return true
            }
            // Back press when the bottom sheet is expanded
            showOnMapButton.isGone && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED -> {
                trackLineSelection()
                collapseBottomSheet()
                return true
            }
            else -> {
                expandBottomSheet()
                mapController.clearPolylines()
                return false
            }
        }
    }

    fun onDestroy() {
        // Detaches the callback registered in init so the behavior no longer calls into this
        // controller after destruction.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        mapVehicleHeader.cancelPendingReset()
    }

    fun onResume() {
        mapController.resume()
    }

    fun setTranslationYListener(listener: ((Float) -> Unit)?) {
        mapVehicleHeader.translationYListener = listener
    }

    private fun collapseBottomSheet() {
        // Does nothing before bottomSheetBehavior is set; the collapse callback then decides which
        // views stay visible.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // Wraps a line in a route model for the map
    private fun TransitLine.toRouteModel(): LineRouteModel =
        LineRouteModel(LineModel(this, lineTypeSource))

    /**
     * Declared after init but used only inside the posted block, which runs after construction
     * finishes, so the property is already set when it is registered.
     */
    private val bottomSheetCallback = object :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    updateSelectionButtons()
                }

                // With selected lines the subscribe view stays, otherwise the selection views are hidden
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // A non-null adapter with a count other than zero means lines are chosen, so
                    // the collapsed sheet keeps the subscribe view and change-lines button; no
                    // adapter or zero selections brings back the select-stop prompt.
                    if (linesAdapter != null && linesAdapter?.selectedCount != 0) {
                        showStopLinesState()
                    } else {
                        hideSelectionViews()
                    }
                }

                else -> {}
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Hides the sheet once it has slid fully down
            if (slideOffset <= 0f && bottomSheet.visibility != View.GONE) {
                onBottomSheetVisibilityChange(false)
                bottomSheet.visibility = View.GONE
            } else if (bottomSheet.visibility != View.VISIBLE) {
                onBottomSheetVisibilityChange(true)
                bottomSheet.visibility = View.VISIBLE
            }
        }
    }

    private fun showBottomSheet() {
        // Notifies the host before making the sheet visible and asking the behavior to expand it.
        onBottomSheetVisibilityChange(true)
        bottomSheetView.visibility = View.VISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun fetchLinePaths(
        list: List<LineRouteModel>
    ) {
        // Runs in the app-wide scope from AppContainer, not the caller's scope, so the request
        // outlives the caller; on error, only the first message's body text is reported.
        AppContainer.getDefaultScope().launch {
            val lineNumbers = list.map { it.lineIdValue }
            val result = LinePathRepository.getInstance().getLinePaths(this, lineNumbers)
            result.handleData(
                errorCallback = { viewModel, _ ->
                    viewModel.messages.firstOrNull()?.bodyText?.run {
                        onError.invoke(this)
                    }
                }
            ) { lines ->
                lines.forEach { latLngPaths ->
                    list.filter { it.lineIdValue == latLngPaths.lineNumber }
                        .forEach { line ->
                            mapController.addPolylines(
                                CombinedRoutes(
                                    latLngPaths.latLngPaths,
                                    line.colorValue,
                                    line.outlineColorValue,
                                    line.lineIdValue
                                ),
                                false
                            )
                        }
                }
            }
        }
    }

    private fun loadLines(coroutineScope: CoroutineScope) {
        // Falls back to "0" when no stop is selected. Collection runs on Default, and each result
        // is handled on Main because it updates views.
        val stopId = selectedStop?.id ?: "0"
        coroutineScope.launch(Dispatchers.Default) {
            LinePathRepository.getInstance().observeStopInfo(coroutineScope, stopId).collect {
                withContext(Dispatchers.Main) {
                    loadingState.handleResult(it,
                        userInteractionHandler = RetryItem {
                            // Retry restarts loadLines, which launches another collection in the
                            // same scope.
                            loadLines(coroutineScope)
                        }
                    )
                    it.handleData { response ->
                        updateLines(response)
                    }
                    // Any result that is not a success empties the list, so lines from the
                    // previous stop are not left on screen.
                    if (!it.isSuccess()) linesAdapter?.setLines(emptyList())
                }
            }
        }
    }

    /**
     * Rebuilds all three tab entries of linesByTab; only the end tab is sorted, using the tab
     * comparator. It returns the first non-empty list in the order start, default, end. Example:
     * start empty and default with two lines returns those two lines, which become the adapter's
     * initial list.
     */
    private fun buildLinesList(): List<TransitLine> {
        val linesPerLineType = linesForTab(vehicleTabs.start)
        linesByTab[vehicleTabs.start] = linesPerLineType
        val linesPerMetro = linesForTab(vehicleTabs.defaultTab)
        linesByTab[vehicleTabs.defaultTab] = linesPerMetro
        val linesPerBus = linesForTab(vehicleTabs.end).sortedWith(vehicleTabs.comparator)
        linesByTab[vehicleTabs.end] = linesPerBus
        return when {
            linesPerLineType.isNotEmpty() -> linesPerLineType
            linesPerMetro.isNotEmpty() -> linesPerMetro
            else -> linesPerBus
        }
    }

    /**
     * Looks up the tab for the subtype, then keeps only lines in that tab whose vehicle group
     * equals vehicleType. A tab missing from linesByTab yields an empty list.
     */
    private fun linesForVehicleType(
        vehicleType: VehicleType?,
        vehicleSubType: VehicleSubType?
    ): List<LineRouteModel> =
        (linesByTab[lineTabResolver.getTabForSubType(vehicleSubType, vehicleTabs)] ?: emptyList())
            .filter { it.resolveVehicleGroup() == vehicleType }
            .map { it.toRouteModel() }

    /**
     * When the stop's only line is the single entry of a grouped tab, it returns every line of
     * that subtype's vehicle type instead of the adapter's selection, because the grouped row
     * stands for all of them.
     */
    private fun routesForAdapter(adapter: VehicleLineAdapter): List<LineRouteModel> =
        if (hasSingleTabLine()) {
            val subType = linesByTab.values.flatten().firstOrNull()?.resolveSubType(lineTypeSource)
            linesForVehicleType(vehicleTypeResolver.typeOf(subType), subType)
        } else {
            adapter.selectedLines.map { it.toRouteModel() }
        }

    /**
     * A grouped tab shows one row per subtype, so selecting that row selects every current line of
     * the same subtype. Ungrouped tabs map one row to one route; a line with no tab maps to
     * nothing.
     */
    private fun routesForLine(line: TransitLine): List<LineRouteModel> {
        val tab = lineTabResolver.getTabForSubType(
            line.resolveSubType(lineTypeSource),
            vehicleTabs
        )
        return when {
            tab == null -> emptyList()
            tab.isGroupBySubtype -> currentLines
                .filter {
                    it.resolveSubType(lineTypeSource) == line.resolveSubType(lineTypeSource)
                }
                .map { it.toRouteModel() }

            else -> listOf(line.toRouteModel())
        }
    }

    /**
     * Keeps current lines whose subtype belongs to the tab. In a grouped tab only the first line
     * of each subtype survives. Example: lines A (tram), B (tram) and C (ferry) in a grouped tab
     * give [A, C]. A null subtype is tracked like any other value.
     */
    private fun linesForTab(vehicleTab: VehicleTab): List<TransitLine> {
        val seenSubtypes = mutableListOf<VehicleSubType?>()
        return currentLines
            .filter { it.resolveSubType(lineTypeSource) in lineTabResolver.getSubTypesForTab(vehicleTab, vehicleTabs) }
            .filter { line ->
                val subType = line.resolveSubType(lineTypeSource)
                if (vehicleTab.isGroupBySubtype) {
                    if (subType in seenSubtypes) {
                        false
                    } else {
                        seenSubtypes.add(subType)
                        true
                    }
                } else {
                    true
                }
            }
    }

    private fun clearLinesPanel() {
        // Clearing tab visibility with an empty list hides all three tab containers.
        updateTabVisibility(emptyList())
        hideSelectionPanel()
        noLinesFound.visibility = View.GONE
    }

    private fun hasSingleLine(): Boolean {
        val start = (linesByTab[vehicleTabs.start]?.size).intOrZero()
        val middle = (linesByTab[vehicleTabs.defaultTab]?.size).intOrZero()
        val end = (linesByTab[vehicleTabs.end]?.size).intOrZero()
        // True only when all three tabs together hold exactly one entry, counting a grouped tab's
        // representative as one.
        return start + middle + end == 1
    }

    /**
     * Also requires that the single entry sits in a grouped tab, where it stands for a whole
     * subtype rather than one line.
     */
    private fun hasSingleTabLine(): Boolean =
        linesByTab.isNotEmpty() && hasSingleLine() &&
            (hasSingleLineIn(vehicleTabs.start) || hasSingleLineIn(vehicleTabs.defaultTab) || hasSingleLineIn(vehicleTabs.end))

    private fun hasSingleLineIn(tab: VehicleTab): Boolean =
        tab.isGroupBySubtype && linesByTab[tab]?.size == 1

    private fun restoreSelection(coroutineScope: CoroutineScope): Boolean {
        // A saved selection counts only if its stop has a non-empty name. Saved lines are drawn
        // with path fetching (isSaveSelection false) while the stop's lines load in the
        // background.
        val state = selectedLinesCache.getVehicleOnMapSelection()
        if (state != null && !state.selectedStop.name.isNullOrEmpty()) {
            stationName.text = state.selectedStop.name
            selectedStop = state.selectedStop
            loadLines(coroutineScope)
            applyLines(state.selectedLines.map { it.toRouteModel() }, false)
            bindSubscribeView(state.selectedLines)
            return true
        }
        return false
    }

    private fun onLinesSelected(
        adapter: VehicleLineAdapter?,
        list: List<LineRouteModel>,
        selected: Boolean
    ) {
        // Saved before the map changes so the shared store matches the adapter. Deselecting passes
        // true to applyLines, which removes the routes; selecting passes false, which fetches and
        // draws their paths.
        saveSelection()
        applyLines(list, !selected)
        bindSubscribeView(adapter?.selectedLines ?: emptyList<TransitLine>())
        updateSelectionButtons()
    }

    private fun updateLines(list: List<TransitLine>) {
        // Shows the no-lines text when the list is empty. The adapter is then rebuilt and the
        // first non-empty tab checked.
        with(ViewUtils) { noLinesFound.setVisibilityByNullCheck(list.isEmpty()) }
        setupLinesAdapter(list)
        selectFirstTab()
    }

    private fun onMapClicked() {
        // Only an expanded sheet is collapsed; every map click also clears the vehicle selection
        // and hides the header.
        bottomSheetBehavior?.run {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                collapseBottomSheet()
            }
        }
        mapController.deselect()
        mapVehicleHeader.setHeaderVisible(false)
    }

    private fun onMarkerClicked(marker: Marker, coroutineScope: CoroutineScope) {
        val title = marker.title

        // Markers without a title are treated as vehicles and fill the header with their icon,
        // background and animation; titled markers are treated as stops and matched by name
        // against the stops in the current area.
        if (title.isNullOrEmpty()) {
            mapController.selectVehicle(
                marker,
                false,
                { bitmap ->
                    mapVehicleHeader.clearLegend()
                    mapVehicleHeader.toggleLegendFade(true)
                    mapVehicleHeader.setIcon(bitmap)
                },
                { file -> mapVehicleHeader.setBackground(file) },
                { x, y, _ ->
                    mapVehicleHeader.animateIcon(x, y)
                }
            )
            mapVehicleHeader.setHeaderVisible(true)
        } else {
            val stopDetails =
                AppContainer.getStopDetailsProvider().getStopDetailsInArea()
                    .firstOrNull { it.name == title }

            mapController.deselectExcept(marker)
            mapVehicleHeader.setHeaderVisible(false)
            // Clearing the stored selection means setupLinesAdapter will not restore old picks for
            // the newly loaded stop.
            selectedLinesCache.setVehicleOnMapSelection(null)
            updateSelectionButtons()

            // Clicking the already selected stop only reopens the sheet. A different stop first
            // removes the old routes through resetLinesPanel, then loads the new stop's lines. If
            // no stop matches the title, selectedStop becomes null and loadLines falls back to
            // stop id "0".
            if (selectedStop != null && selectedStop == stopDetails) {
                selectStopView.visibility = View.GONE
                showBottomSheet()
            } else {
                if ((linesAdapter?.selectedCount ?: 0) > 0) {
                    expandBottomSheet()
                }
                resetLinesPanel()
                stationName.text = title
                selectedStop = stopDetails
                loadLines(coroutineScope)
            }
        }
        // Runs for both vehicle and stop markers, passing the current stop's name and id; the
        // returned legend info is shown in the header.
        mapController.setSelection(
            Pair(selectedStop?.name, selectedStop?.id)
        ) { mapVehicleHeader.setLegendInfo(it) }
    }

    private fun trackLineSelection() {
        // Only one to four selected lines produce a tracked event; zero, a missing adapter or
        // larger counts send nothing.
        val trackResId = when(linesAdapter?.selectedCount) {
            1 -> R.string.label_live_map_selected_lines_1
            2 -> R.string.label_live_map_selected_lines_2
            3 -> R.string.label_live_map_selected_lines_3
            4 -> R.string.label_live_map_selected_lines_4
            else -> -1
        }
        if (trackResId != -1) {
            AppContainer.getInfoProvider().trackEventWithValue(
                R.string.category_live_map,
                R.string.action_live_map_selected_lines,
                trackResId
            )
        }
    }

    private fun expandBottomSheet() {
        // Sets the sheet height to two thirds of the screen height and relayouts; for example, a
        // 2400 px tall display gives 1600 px. It does not change the behavior's state.
        val height = bottomSheetView.context.resources.displayMetrics.heightPixels
        bottomSheetView.layoutParams?.apply {
            this.height = (height * (2 / 3f)).toInt()
        }
        bottomSheetView.requestLayout()
    }

    private fun hideSelectionPanel() {
        selectStopView.visibility = View.GONE
        subscribeView.visibility = View.GONE
        showOnMapButton.visibility = View.GONE
        changeLinesButton.visibility = View.GONE
        bottomSheetView.setPadding(0, 0, 0, 0)
    }

    private fun updateSelectionButtons() {
        val selectedCount =
            (linesAdapter?.selectedCount).intOrZero()
        selectStopView.visibility = View.GONE
        // The bottom padding equals the subscribe view's minimum height whenever lines are
        // selected, so the last list rows stay above it.
        subscribeView.visibility = if (selectedCount == 0) View.GONE else View.VISIBLE
        showOnMapButton.visibility = if (selectedCount == 0) View.GONE else View.VISIBLE
        changeLinesButton.visibility = View.GONE
        bottomSheetView.setPadding(
            0,
            0,
            0,
            if (selectedCount == 0) 0 else subscribeView.minimumHeight
        )
    }

    private fun showStopLinesState() {
        selectStopView.visibility = View.GONE
        subscribeView.visibility = View.VISIBLE
        showOnMapButton.visibility = View.GONE
        changeLinesButton.visibility = View.VISIBLE
    }

    private fun resetLinesPanel() {
        refreshLines()
        clearLinesPanel()
        showBottomSheet()
    }

    private fun hideSelectionViews() {
        // Replays the slide-in only when the prompt is currently gone, so an already visible
        // prompt does not jump.
        if (selectStopView.visibility == View.GONE) {
            animateSelectStop(false)
        }
        subscribeView.visibility = View.GONE
        showOnMapButton.visibility = View.GONE
        changeLinesButton.visibility = View.GONE
    }

    private fun setupLinesAdapter(list: List<TransitLine>) {
        // Must be set first because updateTabVisibility, buildLinesList and routesForLine all read
        // currentLines.
        currentLines = list
        linesList.layoutManager = LinearLayoutManager(linesList.context)
        updateTabVisibility(list)

        val adapter = VehicleLineAdapter(
            buildLinesList(), hasSingleLine(), lineTabResolver, lineTypeSource, vehicleIcons, object : VehicleLineAdapter.SelectionListener {
                override fun onLineSelected(line: TransitLine, selected: Boolean) {
                    // Reads linesAdapter rather than the local adapter, so a selection made during
                    // setup is handled against the adapter assigned just above.
                    onLinesSelected(linesAdapter, routesForLine(line), selected)
                }

                override fun onMaxLinesReached(message: String) {
                    onError(message)
                }
            }
        )
        linesList.adapter = adapter
        linesAdapter = adapter
        val state = selectedLinesCache.getVehicleOnMapSelection()
        // A stored selection for this same stop is restored into the adapter; otherwise a stop
        // with a single line has it selected automatically and drawn.
        when {
            state != null && state.selectedStop == selectedStop -> {
                adapter.selectAll(state.selectedLines)
                showStopLinesState()
            }
            hasSingleLine() -> {
                onLinesSelected(adapter, routesForAdapter(adapter), true)
                showStopLinesState()
            }
        }
        linesAdapter = adapter
    }

    private fun selectFirstTab() {
        when {
            !linesByTab[vehicleTabs.start].isNullOrEmpty() -> setCheckedTab(vehicleTabs.start)
            !linesByTab[vehicleTabs.defaultTab].isNullOrEmpty() -> setCheckedTab(
                vehicleTabs.defaultTab
            )

            !linesByTab[vehicleTabs.end].isNullOrEmpty() -> setCheckedTab(vehicleTabs.end)
            else -> {
                // No tab has lines: old routes are removed and the panel cleared. The no-lines
                // text is shown after that, because clearLinesPanel hides it.
                resetLinesPanel()
                noLinesFound.visibility = View.VISIBLE
            }
        }
    }

    private fun updateTabVisibility(list: List<TransitLine>) {
        startTabContainer.visibility = View.GONE
        middleTabContainer.visibility = View.GONE
        endTabContainer.visibility = View.GONE
        list.forEach {
            // Each line's tab shows its container, so a tab appears only if at least one line maps
            // to it; lines with no tab show nothing.
            when (
                lineTabResolver.getTabForSubType(it.resolveSubType(lineTypeSource), vehicleTabs)
            ) {
                vehicleTabs.start -> startTabContainer.visibility = View.VISIBLE
                vehicleTabs.defaultTab -> middleTabContainer.visibility = View.VISIBLE
                vehicleTabs.end -> endTabContainer.visibility = View.VISIBLE
                else -> {}
            }
        }
    }

    private fun animateSelectStop(animate: Boolean) {
        // Pushes the prompt down by its own height and animates it back over 500 ms, so it slides
        // up from below, with a 200 ms delay when animate is true. With a height of zero it stays
        // INVISIBLE and the host is not notified.
        val height = selectStopView.height
        selectStopView.visibility = View.INVISIBLE
        if (height > 0) {
            selectStopView.apply {
                translationY += height
                visibility = View.VISIBLE
                animate().translationY(translationY - height)
                    .setStartDelay(if (animate) 200 else 0)
                    .setDuration(500)
                    .withEndAction { onBottomSheetVisibilityChange(false) }
                    .start()
            }
        }
    }

    private fun saveSelection() {
        val lines = linesAdapter?.selectedLines
        val stop = selectedStop
        selectedLinesCache.setVehicleOnMapSelection(
            if (lines != null && stop != null && lines.isNotEmpty()) {
                StopSelection(stop, lines)
            } else {
                null
            }
        )
    }

    private fun setCheckedTab(vehicleTab: VehicleTab) {
        // Exactly one icon ends up checked when the tab is one of the three configured tabs.
        startIcon.isChecked = vehicleTab == vehicleTabs.start
        middleIcon.isChecked = vehicleTab == vehicleTabs.defaultTab
        endIcon.isChecked = vehicleTab == vehicleTabs.end
    }

    private fun refreshLines() {
        // Removes the routes currently on the map by applying them with isSaveSelection true.
        // Before any stop has loaded, linesByTab is empty and nothing is removed.
        if (linesByTab.isNotEmpty()) {
            applyLines(mapController.lineRouteModels.toList(), true)
        }
    }

    private fun showTabLines(vehicleTab: VehicleTab) {
        linesAdapter?.setLines(linesByTab[vehicleTab] ?: emptyList())
        // Scrolls back to the top so a new tab does not open at the previous tab's scroll
        // position.
        linesList.smoothScrollToPosition(0)
    }

    private fun bindSubscribeView(lines: List<TransitLine>) {
        subscribeView.bindVehicles(lines, lineTabResolver, lineTypeSource, vehicleIcons)
    }

    private fun applyLines(
        lineRouteModels: List<LineRouteModel>,
        isSaveSelection: Boolean
    ) {
        // The model list is always passed to the map controller first. With isSaveSelection true
        // the same ids are then removed from the map; with false their paths are fetched and drawn
        // asynchronously.
        val lineIds = lineRouteModels.map { it.lineIdValue }
        mapController.updateLineRouteModels(lineRouteModels, isSaveSelection)
        if (isSaveSelection) {
            mapController.removeLines(lineIds)
        } else {
            fetchLinePaths(lineRouteModels)
        }
    }
}
